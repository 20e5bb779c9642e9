package billing;

import android.os.Bundle;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.BillingClientImpl;
import com.google.android.gms.internal.play_billing.u_2;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import listeners.ProductsQueryCallback;

// Asks the store for the details of the products in the params, off the main thread, and hands
// the list (empty when the store refuses) to the listener on the main thread.
public class ProductQueryTask implements Callable<Object> {
    public final BillingClientImpl client;
    public final QueryProductDetailsParams params;
    public final ProductsQueryCallback listener;

    public ProductQueryTask(BillingClientImpl client, QueryProductDetailsParams params, ProductsQueryCallback listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public final Object call() throws JSONException {
        ArrayList<String> productIds = new ArrayList<>();
        for (Object product : params.productList) {
            productIds.add(((QueryProductDetailsParams.Product) product).productId);
        }
        Bundle products = new Bundle();
        products.putStringArrayList("ITEM_ID_LIST", productIds);
        String type = ((QueryProductDetailsParams.Product) params.productList.get(0)).productType;
        Bundle answer = client.service.getSkuDetails(17, client.applicationContext.getPackageName(), type, products);
        final ArrayList<ProductDetails> details = new ArrayList<>();
        int responseCode = u_2.a(answer, "BillingClient");
        if (responseCode != 0) {
            u_2.e("BillingClient", "Querying product details failed, response code: " + responseCode);
        } else {
            for (String json : answer.getStringArrayList("DETAILS_LIST")) {
                details.add(new ProductDetails(json));
            }
        }
        client.resultHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(details);
            }
        });
        return null;
    }
}
