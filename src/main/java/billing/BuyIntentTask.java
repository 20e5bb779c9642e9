package billing;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;

import java.util.concurrent.Callable;

// Asks the store for the buy intent of one product, for stores without extra buy intent params.
public class BuyIntentTask implements Callable<Bundle> {
    public final BillingClientImpl client;
    public final String productId;
    public final String type;

    public BuyIntentTask(BillingClientImpl client, String productId, String type) {
        this.client = client;
        this.productId = productId;
        this.type = type;
    }

    @Override
    public final Bundle call() {
        return client.service.getBuyIntent(3, client.applicationContext.getPackageName(), productId, type, null);
    }
}
