// Stand-in for Google Play services' fused location client (short name z3.f_2). It hands on to
// the framework's LocationManager.
package z3;

import android.content.Context;
import android.location.LocationManager;

import l3.c_2;

public final class f_2 extends c_2 {
    public final LocationManager locationManager;

    public f_2(Context context) {
        super(context);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
