// Stand-in for Google Play services' unregister side of a listener registration: the
// registration methods and the key it is removed by.
package com.google.android.gms.common.api.internal;

public final class UnregisterListenerMethod {
    public final RegistrationMethods registrationMethods;
    public final ListenerHolder.ListenerKey listenerKey;

    public UnregisterListenerMethod(RegistrationMethods registrationMethods, ListenerHolder.ListenerKey listenerKey) {
        this.registrationMethods = registrationMethods;
        this.listenerKey = listenerKey;
    }
}
