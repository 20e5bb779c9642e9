// Stand-in for Google Play services' GoogleApiManager. Its handler runs on the main looper and
// performs each registration sent to it as message 8.
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicInteger;

public final class GoogleApiManager {
    public final AtomicInteger callCounter = new AtomicInteger();
    public final Handler handler;

    public GoogleApiManager(Looper looper) {
        handler = new Handler(looper, message -> {
            if (message.what != 8) return false;
            RegistrationMessage registration = (RegistrationMessage) message.obj;
            registration.client.registerListener(registration.call);
            return true;
        });
    }

    /**
     * The framework's location service needs no connection first, so nothing is prepared before
     * the registration message arrives.
     */
    public final void prepareRegistration(TaskCompletionSource taskCompletionSource, int methodKey, GoogleApi client) {
    }
}
