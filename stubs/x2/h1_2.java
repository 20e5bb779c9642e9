// Stand-in for Google Play services' request-updates call (short name x2.h1_2): it registers
// the callback with the framework's GPS provider at the request's interval, on the holder's
// looper.
package x2;

import android.annotation.SuppressLint;
import android.location.LocationManager;

import com.google.android.gms.location.LocationRequest;

import z3.e_2;

public final class h1_2 {
    public final e_2 a;
    public final LocationRequest b;

    public h1_2(e_2 callback, LocationRequest request) {
        a = callback;
        b = request;
    }

    // The service checks the fine location permission before it builds this call.
    @SuppressLint("MissingPermission")
    public final void a() {
        a.a.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, b.c, 0F, a, a.b.a);
    }
}
