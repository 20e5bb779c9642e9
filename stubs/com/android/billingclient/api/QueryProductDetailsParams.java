// Stand-in for the billing library's product query parameters (QueryProductDetailsParams).
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.ImmutableList;

public class QueryProductDetailsParams {
    // The products to ask about.
    public final ImmutableList productList;

    /**
     * No checks here, whereas the real build() rejects an empty list or mixed product types.
     */
    public QueryProductDetailsParams(Builder builder) {
        productList = builder.productList;
    }

    public static class Builder {
        public ImmutableList productList;
    }

    // One product to ask about: its id and its type ("inapp" or "subs").
    public static class Product {
        public final String productId;
        public final String productType;

        public Product(Builder builder) {
            productId = builder.productId;
            productType = builder.productType;
        }

        public static class Builder {
            public String productId;
            public String productType;
        }
    }
}
