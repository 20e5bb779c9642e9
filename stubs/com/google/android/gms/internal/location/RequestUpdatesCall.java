// Stand-in for Google Play services' request-updates call: it registers the relay with the
// framework's GPS provider at the request's interval, on the holder's looper.
package com.google.android.gms.internal.location;

import android.annotation.SuppressLint;
import android.location.LocationManager;

import com.google.android.gms.location.LocationRequest;

public final class RequestUpdatesCall {
    public final LocationRelay relay;
    public final LocationRequest request;

    public RequestUpdatesCall(LocationRelay relay, LocationRequest request) {
        this.relay = relay;
        this.request = request;
    }

    // The service checks the fine location permission before it builds this call.
    @SuppressLint("MissingPermission")
    public final void requestUpdates() {
        // Always GPS with no distance filter, whatever the priority, unlike the real fused
        // provider.
        relay.client.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0F, relay,
                relay.holder.looper);
    }
}
