// Stand-in for Google Play services' listener holder (short name i_2): the listener, the looper
// its locations arrive on and its key. Releasing it clears the key, so a location already queued
// for the listener no longer reaches it.
package com.google.android.gms.common.api.internal;

import android.location.Location;
import android.os.Looper;

import java.util.Objects;

public final class i_2<L extends c4.a_2> {
    public final Looper a;
    public final L b;
    public i_2.a_2<L> c;

    public i_2(Looper looper, L listener, String listenerType) {
        a = looper;
        b = listener;
        c = new i_2.a_2<>(listener, listenerType);
    }

    public final void a(Location location) {
        if (c != null) b.onLocationChanged(location);
    }

    /**
     * The key of a registration: equal for the same listener and type name, so a removal built
     * from them finds the registration.
     */
    public static final class a_2<L> {
        public final L a;
        public final String b;

        public a_2(L listener, String listenerType) {
            a = listener;
            b = listenerType;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof a_2 && ((a_2<?>) other).a == a && ((a_2<?>) other).b.equals(b);
        }

        @Override
        public int hashCode() {
            return Objects.hash(a, b);
        }
    }
}
