// Stand-in for Google Play services' RegistrationMethods of a listener: the register call, the
// unregister call, the listener holder and the method key.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.internal.location.LocationRelay;
import com.google.android.gms.internal.location.RequestUpdatesCall;
import com.google.android.gms.location.LocationListener;

public final class RegistrationMethods<L extends LocationListener> {
    public RequestUpdatesCall register;
    public LocationRelay unregister;
    public ListenerHolder<L> holder;
    public int methodKey;
}
