// Stand-in for Google Play services' pair of register and unregister sides of a listener
// registration.
package com.google.android.gms.common.api.internal;

public final class ListenerRegistration {
    public final RegisterListenerMethod register;
    public final UnregisterListenerMethod unregister;

    public ListenerRegistration(RegisterListenerMethod register, UnregisterListenerMethod unregister) {
        this.register = register;
        this.unregister = unregister;
    }
}
