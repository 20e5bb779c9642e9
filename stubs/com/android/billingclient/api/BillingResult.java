// Stand-in for the billing library's result (BillingResult): a response code and its message.
package com.android.billingclient.api;

public class BillingResult {
    // a is the response code (BillingClient.BillingResponseCode), b the debug message.
    public int a;
    public String b = "";

    @Override
    public final String toString() {
        return "response " + a + ": " + b;
    }
}
