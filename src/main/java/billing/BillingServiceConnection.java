package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.f_2;
import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.internal.play_billing.u_2;

import billinglog.LogEntries;

// The client's connection to the store's billing service: on connection it learns what the store
// supports and tells the setup listener.
public class BillingServiceConnection implements ServiceConnection {
    public final BillingClientImpl client;
    public final SetupStateListener listener;

    public BillingServiceConnection(BillingClientImpl client, SetupStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        u_2.d("BillingClient", "Billing service connected.");
        InAppBillingService service = (InAppBillingService) binder;
        String packageName = client.applicationContext.getPackageName();
        // The newest API version the store supports for in-app products; below 3 when none.
        int version = 17;
        while (version >= 3 && service.isBillingSupported(version, packageName, "inapp") != 0) {
            version--;
        }
        if (version < 3) {
            client.connectionState = 0;
            client.g.f(LogEntries.failure(42, 6, f_2.c));
            listener.onSetupFinished(f_2.c);
            return;
        }
        client.service = service;
        client.subscriptionsSupported = service.isBillingSupported(version, packageName, "subs") == 0;
        client.extraParamsSupported = version >= 6;
        client.pendingPurchasesSupported = version >= 9;
        client.packageNamesSupported = version >= 15;
        client.offerTokensSupported = version >= 17;
        client.multiItemSupported = version >= 17;
        client.productDetailsSupported = version >= 17;
        client.connectionState = 2;
        client.g.g(LogEntries.success(6));
        listener.onSetupFinished(f_2.a);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        u_2.e("BillingClient", "Billing service disconnected.");
        client.service = null;
        client.connectionState = 0;
    }
}
