// Stand-in for the billing library's older product description (SkuDetails). MainActivity only
// casts to it: its purchase parameters never hold one.
package com.android.billingclient.api;

/**
 * Empty, whereas the real class parses the product JSON.
 */
public class SkuDetails {
}
