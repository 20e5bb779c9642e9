// Stand-in for Google Play services' location callback of a registration: the framework
// listener that hands each location to the holder, and the unregister call.
package com.google.android.gms.internal.location;

import android.location.Location;
import android.location.LocationListener;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.FusedLocationProviderClient;

public final class LocationRelay implements LocationListener {
    public final FusedLocationProviderClient client;
    public final ListenerHolder holder;

    public LocationRelay(FusedLocationProviderClient client, ListenerHolder holder) {
        this.client = client;
        this.holder = holder;
    }

    @Override
    public void onLocationChanged(Location location) {
        holder.notifyListener(location);
    }

    public final void unregister() {
        client.locationManager.removeUpdates(this);
        holder.listenerKey = null;
    }
}
