// Stand-in for the billing library's table of ready results (f). Each code is the documented
// BillingClient.BillingResponseCode that the message beside its use in MainActivity means.
package com.android.billingclient.api;

public class f_2 {
    public static final BillingResult a = result(0, "");
    public static final BillingResult b = result(-2, "Acknowledging purchases is not supported.");
    public static final BillingResult c = result(3, "Billing service unavailable on device.");
    public static final BillingResult d = result(5, "Client is already in the process of connecting to billing service.");
    public static final BillingResult e = result(-2, "Extra params for buy intent are not supported.");
    public static final BillingResult f = result(5, "Invalid purchase token.");
    public static final BillingResult g = result(6, "An internal error occurred.");
    public static final BillingResult h = result(0, "");
    public static final BillingResult i = result(-1, "Service connection is disconnected.");
    public static final BillingResult j = result(-3, "Timeout communicating with service.");
    public static final BillingResult k = result(-2, "Client does not support subscriptions.");
    public static final BillingResult l = result(-2, "Client does not support multi-item purchases.");
    public static final BillingResult m = result(-2, "Client does not support offer id tokens.");
    public static final BillingResult n = result(-2, "Client does not support ProductDetails.");

    public static final BillingResult result(int code, String message) {
        BillingResult result = new BillingResult();
        result.responseCode = code;
        result.debugMessage = message;
        return result;
    }
}
