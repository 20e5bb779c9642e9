// Stand-in for the billing library's client (BillingClientImpl, behind BillingClient.newBuilder).
// MainActivity holds its connection, query and purchase paths inline; this keeps their state and
// runs their tasks.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.m_2;

import com.android.vending.billing.InAppBillingService;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import billing.BillingServiceConnection;
import billing.BroadcastManager;
import billing.PurchaseUpdateListener;

public class BillingClientImpl {
    // connectionState: 0 disconnected, 1 connecting, 2 connected, 3 closed. libraryVersion is
    // given to the store. mainHandler is where results reach listeners that touch views.
    public int connectionState;
    /**
     * This version string is fixed here, whereas the real client reports its own library version.
     */
    public final String libraryVersion = "1.0";
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final BroadcastManager broadcastManager;
    public final Context applicationContext;
    public final m_2 g = new m_2();
    public BillingServiceConnection serviceConnection;
    // What the store supports, learned on connection. Nothing turns alternative billing on.
    public boolean subscriptionsSupported, extraParamsSupported, pendingPurchasesSupported,
            offerTokensSupported, packageNamesSupported, multiItemSupported, productDetailsSupported,
            alternativeBillingEnabled;
    public final PurchaseUpdateListener purchaseListener;
    public InAppBillingService service;

    public BillingClientImpl(Context context, PurchaseUpdateListener purchaseListener) {
        applicationContext = context;
        this.purchaseListener = purchaseListener;
        broadcastManager = new BroadcastManager(context, purchaseListener);
    }

    // Ready: connected to the store's service.
    public final boolean isReady() {
        return connectionState == 2 && service != null;
    }

    // The handler that answers are delivered on.
    public final Handler resultHandler() {
        return mainHandler;
    }

    // Reports a result that carries no purchases to the purchase listener.
    public final void reportResult(BillingResult result) {
        purchaseListener.onPurchasesUpdated(result, null);
    }

    // Runs the task on its own thread, as the store's calls may block. When onTimeout is given
    // and the task has not finished after the time-out, the task is cancelled and onTimeout runs
    // on the handler.
    public final Future executeAsync(Callable task, long timeout, final Runnable onTimeout, Handler handler) {
        final FutureTask future = new FutureTask(task);
        // This starts a new thread for each task, whereas the real client runs tasks on a shared
        // executor.
        new Thread(future).start();
        if (onTimeout != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!future.isDone()) {
                        future.cancel(true);
                        onTimeout.run();
                    }
                }
            }, timeout);
        }
        return future;
    }
}
