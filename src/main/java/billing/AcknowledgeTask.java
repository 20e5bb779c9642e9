package billing;

import android.os.Bundle;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClientImpl;
import com.google.android.gms.internal.play_billing.u_2;

import java.util.concurrent.Callable;

import listeners.AcknowledgeCallback;

// Acknowledges the purchase at the store, off the main thread, and hands the store's result to
// the listener on the main thread.
public class AcknowledgeTask implements Callable<Object> {
    public final BillingClientImpl client;
    public final AcknowledgeParams params;
    public final AcknowledgeCallback listener;

    public AcknowledgeTask(BillingClientImpl client, AcknowledgeParams params, AcknowledgeCallback listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public final Object call() {
        Bundle answer = client.service.acknowledgePurchase(9, client.applicationContext.getPackageName(), params.purchaseToken);
        final BillingResult result = new BillingResult();
        result.responseCode = u_2.a(answer, "BillingClient");
        result.debugMessage = u_2.c(answer, "BillingClient");
        client.resultHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgeResponse(result);
            }
        });
        return null;
    }
}
