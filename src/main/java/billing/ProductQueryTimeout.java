package billing;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.f_2;

import java.util.ArrayList;

import billinglog.LogEntries;

import listeners.ProductsQueryCallback;

// Runs when the store has not described the products in time: the listener gets an empty list.
public class ProductQueryTimeout implements Runnable {
    public final BillingClientImpl client;
    // Which query timed out; MainActivity has one, 0.
    public final int query;
    public final ProductsQueryCallback listener;

    public ProductQueryTimeout(BillingClientImpl client, int query, ProductsQueryCallback listener) {
        this.client = client;
        this.query = query;
        this.listener = listener;
    }

    @Override
    public final void run() {
        client.g.f(LogEntries.failure(24, 7, f_2.j));
        listener.onProductDetailsResponse(new ArrayList<>());
    }
}
