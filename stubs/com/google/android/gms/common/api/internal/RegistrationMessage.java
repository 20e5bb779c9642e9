// Stand-in for Google Play services' message to the GoogleApiManager: the register call and the
// client it runs on.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.GoogleApi;

public final class RegistrationMessage {
    public final RegisterListenerCall call;
    public final GoogleApi client;

    public RegistrationMessage(RegisterListenerCall call, int callCounter, GoogleApi client) {
        this.call = call;
        this.client = client;
    }
}
