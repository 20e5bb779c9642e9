// Stand-in for the billing library's purchase flow parameters (BillingFlowParams).
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.ImmutableList;

import java.util.ArrayList;

public class BillingFlowParams {
    // a: the products name a package; b: account id; c: profile id; d: the subscription update;
    // e: the products to buy; f: older SkuDetails to buy; g: the offer is personalized.
    public boolean a;
    public String b;
    public String c;
    public SubscriptionUpdateParams d;
    public ImmutableList e;
    public ArrayList f;
    public boolean g;

    // One product to buy: a its details, b the token of the offer taken.
    public static class ProductDetailsParams {
        public final ProductDetails a;
        public final String b;

        /**
         * Copies the builder without checks, whereas the real build() rejects a missing
         * ProductDetails.
         */
        public ProductDetailsParams(Builder builder) {
            a = builder.productDetails;
            b = builder.offerToken;
        }

        public static class Builder {
            public ProductDetails productDetails;
            public String offerToken;
        }
    }

    // The subscription that a purchase replaces: a old purchase token, b original external
    // transaction id, c proration mode, d replacement mode.
    public static class SubscriptionUpdateParams {
        public String a;
        public String b;
        public int c;
        public int d;
    }
}
