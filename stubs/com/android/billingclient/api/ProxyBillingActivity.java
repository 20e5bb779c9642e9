// Stand-in for the billing library's activity (ProxyBillingActivity) that opens the store's
// purchase screen and sends its answer to the client as the purchases-updated broadcast.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.u_2;

public class ProxyBillingActivity extends Activity {
    public static final int PURCHASE_REQUEST = 100;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restart the purchase screen is already open.
        if (savedInstanceState != null) {
            return;
        }
        // Only BUY_INTENT is read here, whereas the real activity also opens other store intents,
        // such as in-app messages.
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), PURCHASE_REQUEST, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException failure) {
            u_2.f("ProxyBillingActivity", "Got exception while trying to start a purchase flow.", failure);
            sendResult(new Intent().putExtra("RESPONSE_CODE", 6).putExtra("DEBUG_MESSAGE", "An internal error occurred."));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PURCHASE_REQUEST) {
            sendResult(data);
        }
    }

    // The screen's answer (its extras) goes to the app's own purchases-updated receiver.
    public final void sendResult(Intent answer) {
        Intent broadcast = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(getPackageName());
        if (answer != null) {
            broadcast.putExtras(answer);
        }
        sendBroadcast(broadcast);
        finish();
    }
}
