// Stand-in for the billing library's client (a, the BillingClient behind BillingClient.newBuilder).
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

public class a_2 {
    // b: 0 disconnected, 1 connecting, 2 connected, 3 closed. c: the library version given to the
    // store. d: the main thread's handler, where results reach listeners that touch views.
    // e: the purchases-updated receiver. f: the app's context. g: the logger. i: the connection.
    public int b;
    public final String c = "1.0";
    public final Handler d = new Handler(Looper.getMainLooper());
    public final BroadcastManager e;
    public final Context f;
    public final m_2 g = new m_2();
    public BillingServiceConnection i;
    // What the store supports, learned on connection: j subscriptions, l extra buy intent params,
    // m acknowledging and pending purchases, n offer tokens, o product package names,
    // p multi-item purchases, q product details. s: alternative billing, which nothing turns on.
    public boolean j, l, m, n, o, p, q, s;
    public final PurchaseUpdateListener purchaseListener;
    public InAppBillingService service;

    public a_2(Context context, PurchaseUpdateListener purchaseListener) {
        f = context;
        this.purchaseListener = purchaseListener;
        e = new BroadcastManager(context, purchaseListener);
    }

    // Ready: connected to the store's service.
    public final boolean h() {
        return b == 2 && service != null;
    }

    // The handler that answers are delivered on.
    public final Handler i() {
        return d;
    }

    // Reports a result that carries no purchases to the purchase listener.
    public final void j(BillingResult result) {
        purchaseListener.onPurchasesUpdated(result, null);
    }

    // Runs the task on its own thread, as the store's calls may block. When onTimeout is given
    // and the task has not finished after the time-out, the task is cancelled and onTimeout runs
    // on the handler.
    public final Future l(Callable task, long timeout, final Runnable onTimeout, Handler handler) {
        final FutureTask future = new FutureTask(task);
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
