package listeners;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

import stepn.sidekick.stepnsidekick.MainActivity;

// Keeps the details of the "remove_ads" product, which makePurchase buys.
public class ProductsQueryCallback {
    public final MainActivity activity;

    public ProductsQueryCallback(MainActivity activity) {
        this.activity = activity;
    }

    public final void onProductDetailsResponse(List<ProductDetails> productDetailsList) {
        for (ProductDetails details : productDetailsList) {
            if ("remove_ads".equals(details.c)) {
                activity.productDetails = details;
            }
        }
    }
}
