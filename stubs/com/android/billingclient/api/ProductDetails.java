// Stand-in for the billing library's product description (ProductDetails), read from the JSON
// that the store gives for each product asked for.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetails {
    // b is the whole JSON, c the product id, d its type, f the store's token for these details
    // ("" when none), g the store's serialized document id (null when none).
    public final JSONObject b;
    public final String c;
    public final String d;
    public final String f;
    public final String g;
    public final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    // The one-time purchase offer of an in-app product; a is the offer's token.
    public static class OneTimePurchaseOfferDetails {
        public final String a;

        public OneTimePurchaseOfferDetails(JSONObject offer) {
            a = offer.optString("offerIdToken");
        }
    }

    public ProductDetails(String json) throws JSONException {
        b = new JSONObject(json);
        // A missing productId gives an empty id here, whereas the real class throws
        // IllegalArgumentException for one.
        c = b.optString("productId");
        d = b.optString("type");
        f = b.optString("skuDetailsToken");
        g = b.has("serializedDocid") ? b.optString("serializedDocid") : null;
        JSONObject offer = b.optJSONObject("oneTimePurchaseOfferDetails");
        oneTimePurchaseOfferDetails = offer == null ? null : new OneTimePurchaseOfferDetails(offer);
    }

    // The one-time purchase offer, or null for a product that has none (a subscription).
    public final OneTimePurchaseOfferDetails a() {
        return oneTimePurchaseOfferDetails;
    }
}
