package billing;

import android.os.Bundle;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingClientImpl;

import java.util.concurrent.Callable;

// Asks the store for the buy intent of one product, with the extra params that makePurchase
// builds, at the API version that the params need.
public class BuyIntentExtraParamsTask implements Callable<Bundle> {
    public final BillingClientImpl client;
    public final int apiVersion;
    public final String productId;
    public final String type;
    public final BillingFlowParams flowParams;
    public final Bundle extraParams;

    public BuyIntentExtraParamsTask(BillingClientImpl client, int apiVersion, String productId, String type, BillingFlowParams flowParams, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.productId = productId;
        this.type = type;
        this.flowParams = flowParams;
        this.extraParams = extraParams;
    }

    @Override
    public final Bundle call() {
        return client.service.getBuyIntent(apiVersion, client.applicationContext.getPackageName(), productId, type, extraParams);
    }
}
