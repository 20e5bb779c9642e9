package billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.u_2;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

// Receives the purchases-updated broadcast (sent by ProxyBillingActivity with the purchase
// screen's answer) and hands its response code and purchases to the purchase listener.
public class PurchaseUpdateReceiver extends BroadcastReceiver {
    public final BroadcastManager manager;
    public final PurchaseUpdateListener listener;
    public boolean registered;

    public PurchaseUpdateReceiver(BroadcastManager manager, PurchaseUpdateListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The filter also takes alternative billing's broadcast, which nothing here turns on.
        if (!"com.android.vending.billing.PURCHASES_UPDATED".equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        BillingResult result = new BillingResult();
        result.responseCode = u_2.a(extras, "BillingBroadcastManager");
        result.debugMessage = u_2.c(extras, "BillingBroadcastManager");
        List<Purchase> purchases = null;
        ArrayList<String> data = extras == null ? null : extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (data != null) {
            purchases = new ArrayList<>();
            for (String json : data) {
                try {
                    purchases.add(new Purchase(json));
                } catch (JSONException failure) {
                    u_2.f("BillingBroadcastManager", "Got an exception trying to decode the purchase.", failure);
                }
            }
        }
        listener.onPurchasesUpdated(result, purchases);
    }
}
