// Stand-in for the billing library's result (BillingResult): a response code and its message.
package com.android.billingclient.api;

public class BillingResult {
    // The response code is one of BillingClient.BillingResponseCode.
    public int responseCode;
    public String debugMessage = "";

    @Override
    public final String toString() {
        return "response " + responseCode + ": " + debugMessage;
    }
}
