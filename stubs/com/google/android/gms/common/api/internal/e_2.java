// Stand-in for Google Play services' API manager (short name e_2). Its handler runs on the main
// looper and performs each registration sent to it as message 8.
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicInteger;

import l3.c_2;

public final class e_2 {
    public final AtomicInteger j = new AtomicInteger();
    public final Handler n;

    public e_2(Looper looper) {
        n = new Handler(looper, message -> {
            if (message.what != 8) return false;
            k0_2 call = (k0_2) message.obj;
            call.c.a(call.a);
            return true;
        });
    }

    /**
     * The framework's location service needs no connection first, so nothing is prepared before
     * the registration message arrives.
     */
    public final void e(TaskCompletionSource taskCompletionSource, int methodKey, c_2 client) {
    }
}
