// Stand-in for Google Play services' FusedLocationProviderClient. It hands on to the framework's
// LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApi;

public final class FusedLocationProviderClient extends GoogleApi {
    public final LocationManager locationManager;

    public FusedLocationProviderClient(Context context) {
        super(context);
        // Unlike the real fused client, this reads LocationManager directly.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
