// Stand-in for the location listener type of Google Play services' fused location provider
// (short name c4.a_2). tracker.LocationListener implements it; the stubs in
// com.google.android.gms.common.api.internal deliver each location to it.
package c4;

import android.location.Location;

public interface a_2 {
    void onLocationChanged(Location location);
}
