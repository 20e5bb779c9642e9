// Stand-in for the location listener interface of Google Play services' fused location provider.
// tracker.LocationListener implements it; the stubs in com.google.android.gms.common.api.internal
// deliver each location to it.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
