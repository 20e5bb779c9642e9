// Stand-in for Google Play services' ListenerHolder: the listener, the looper its locations
// arrive on and its key. Releasing it clears the key, so a location already queued for the
// listener no longer reaches it.
package com.google.android.gms.common.api.internal;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationListener;

import java.util.Objects;

public final class ListenerHolder<L extends LocationListener> {
    public final Looper looper;
    public final L listener;
    public ListenerHolder.ListenerKey<L> listenerKey;

    public ListenerHolder(Looper looper, L listener, String listenerType) {
        this.looper = looper;
        this.listener = listener;
        listenerKey = new ListenerHolder.ListenerKey<>(listener, listenerType);
    }

    public final void notifyListener(Location location) {
        // Calls the listener at once on the caller's thread, whereas the library's holder posts
        // the call to its executor.
        if (listenerKey != null) listener.onLocationChanged(location);
    }

    /**
     * The key of a registration: equal for the same listener and type name, so a removal built
     * from them finds the registration.
     */
    public static final class ListenerKey<L> {
        public final L listener;
        public final String listenerType;

        public ListenerKey(L listener, String listenerType) {
            this.listener = listener;
            this.listenerType = listenerType;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ListenerKey && ((ListenerKey<?>) other).listener == listener
                    && ((ListenerKey<?>) other).listenerType.equals(listenerType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(listener, listenerType);
        }
    }
}
