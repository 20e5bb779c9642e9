// Stand-in for Google Play services' register side of a listener registration.
package com.google.android.gms.common.api.internal;

public final class RegisterListenerMethod {
    public final RegistrationMethods registrationMethods;

    public RegisterListenerMethod(RegistrationMethods registrationMethods, ListenerHolder holder, int methodKey) {
        this.registrationMethods = registrationMethods;
    }
}
