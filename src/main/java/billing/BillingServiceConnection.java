package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.f_2;
import com.android.vending.billing.InAppBillingService;
import com.google.android.gms.internal.play_billing.u_2;

import billinglog.LogEntries;

// The client's connection to the store's billing service: on connection it learns what the store
// supports and tells the setup listener.
public class BillingServiceConnection implements ServiceConnection {
    public final a_2 client;
    public final SetupStateListener listener;

    public BillingServiceConnection(a_2 client, SetupStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        u_2.d("BillingClient", "Billing service connected.");
        InAppBillingService service = (InAppBillingService) binder;
        String packageName = client.f.getPackageName();
        // The newest API version the store supports for in-app products; below 3 when none.
        int version = 17;
        while (version >= 3 && service.isBillingSupported(version, packageName, "inapp") != 0) {
            version--;
        }
        if (version < 3) {
            client.b = 0;
            client.g.f(LogEntries.failure(42, 6, f_2.c));
            listener.onSetupFinished(f_2.c);
            return;
        }
        client.service = service;
        client.j = service.isBillingSupported(version, packageName, "subs") == 0;
        client.l = version >= 6;
        client.m = version >= 9;
        client.o = version >= 15;
        client.n = version >= 17;
        client.p = version >= 17;
        client.q = version >= 17;
        client.b = 2;
        client.g.g(LogEntries.success(6));
        listener.onSetupFinished(f_2.a);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        u_2.e("BillingClient", "Billing service disconnected.");
        client.service = null;
        client.b = 0;
    }
}
