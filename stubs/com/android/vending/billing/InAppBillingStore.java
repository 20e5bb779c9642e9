// Stand-in for the store app's in-app billing service (com.android.vending). Billing services
// are not rebuilt: it keeps its state in memory and contacts nothing. It answers unpaid: its
// purchase screen answers "cancelled by the user" (1), unless a test calls sell(), after which it
// sells (an unacknowledged purchase), or own(), after which it answers that the item is owned (7).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;

public class InAppBillingStore extends Binder implements InAppBillingService {
    public final Context context;
    public boolean selling;
    // The products the user owns, and the purchases sold here by token: true once acknowledged.
    public final HashSet<String> owned = new HashSet<>();
    public final HashMap<String, Boolean> purchases = new HashMap<>();

    public InAppBillingStore(Context context) {
        this.context = context;
    }

    public final synchronized void sell() {
        selling = true;
    }

    public final synchronized void own(String productId) {
        owned.add(productId);
    }

    @Override
    public final int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && apiVersion <= 17 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
    }

    @Override
    public final synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle products) {
        ArrayList<String> details = new ArrayList<>();
        try {
            // Every id asked for is described, with the id as its title and no price, whereas the
            // real store answers only for products it sells.
            for (String productId : products.getStringArrayList("ITEM_ID_LIST")) {
                JSONObject product = new JSONObject().put("productId", productId).put("type", type)
                        .put("title", productId).put("skuDetailsToken", "details:" + productId);
                if ("inapp".equals(type)) {
                    product.put("oneTimePurchaseOfferDetails", new JSONObject().put("offerIdToken", "offer:" + productId));
                }
                details.add(product.toString());
            }
        } catch (JSONException failure) {
            throw new IllegalStateException(failure);
        }
        Bundle answer = answer(0, "");
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public final synchronized Bundle getBuyIntent(int apiVersion, String packageName, String productId, String type, Bundle extraParams) {
        if (owned.contains(productId)) {
            return answer(7, "Item is already owned.");
        }
        // The purchase screen's answer goes with the intent that opens it; the device hands it
        // back as the screen's result.
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
        if (!selling) {
            screen.putExtras(answer(1, "User canceled."));
        } else {
            String token = UUID.randomUUID().toString();
            ArrayList<String> sold = new ArrayList<>();
            try {
                sold.add(new JSONObject().put("packageName", packageName).put("productId", productId)
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("purchaseToken", token).put("acknowledged", false).toString());
            } catch (JSONException failure) {
                throw new IllegalStateException(failure);
            }
            purchases.put(token, false);
            owned.add(productId);
            screen.putExtras(answer(0, ""));
            // No INAPP_DATA_SIGNATURE_LIST is added, whereas the real store sends a signature for
            // each purchase.
            screen.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", sold);
        }
        Bundle answer = answer(0, "");
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public final synchronized Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken) {
        if (!purchases.containsKey(purchaseToken)) {
            return answer(8, "Purchase not found.");
        }
        purchases.put(purchaseToken, true);
        return answer(0, "");
    }

    public static Bundle answer(int responseCode, String debugMessage) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", responseCode);
        answer.putString("DEBUG_MESSAGE", debugMessage);
        return answer;
    }
}
