// Stand-in for Google Play services' GoogleApi, the base of its API clients: it keeps the
// registrations by key, adds them when the manager's handler runs them and removes them by key.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerRegistration;
import com.google.android.gms.common.api.internal.RegisterListenerCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;

public class GoogleApi {
    public final GoogleApiManager apiManager;
    public final HashMap<ListenerHolder.ListenerKey, ListenerRegistration> registrations = new HashMap<>();

    public GoogleApi(Context context) {
        apiManager = new GoogleApiManager(context.getMainLooper());
    }

    public final void registerListener(RegisterListenerCall call) {
        call.registration.register.registrationMethods.register.requestUpdates();
        registrations.put(call.registration.unregister.listenerKey, call.registration);
        call.taskCompletionSource.setResult(true);
    }

    /**
     * Removes the registration with this key. The task's result says whether there was one.
     */
    public final Task<Boolean> doUnregisterEventListener(ListenerHolder.ListenerKey key, int methodKey) {
        ListenerRegistration registration = registrations.remove(key);
        if (registration != null) registration.unregister.registrationMethods.unregister.unregister();
        return Tasks.forResult(registration != null);
    }
}
