// Stand-in for Google Play services' location callback of a registration (short name z3.e_2):
// the framework listener that hands each location to the holder, and the unregister call.
package z3;

import android.location.Location;
import android.location.LocationListener;

import com.google.android.gms.common.api.internal.i_2;

public final class e_2 implements LocationListener {
    public final f_2 a;
    public final i_2 b;

    public e_2(f_2 client, i_2 holder) {
        a = client;
        b = holder;
    }

    @Override
    public void onLocationChanged(Location location) {
        b.a(location);
    }

    public final void a() {
        a.locationManager.removeUpdates(this);
        b.c = null;
    }
}
