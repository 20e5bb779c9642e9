// Stand-in for the billing library's product query parameters (QueryProductDetailsParams).
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.g4_2;

public class QueryProductDetailsParams {
    // The products to ask about.
    public final g4_2 a;

    public QueryProductDetailsParams(Builder builder) {
        a = builder.a;
    }

    public static class Builder {
        public g4_2 a;
    }

    // One product to ask about: a is its id, b its type ("inapp" or "subs").
    public static class Product {
        public final String a;
        public final String b;

        public Product(Builder builder) {
            a = builder.a;
            b = builder.b;
        }

        public static class Builder {
            public String a;
            public String b;
        }
    }
}
