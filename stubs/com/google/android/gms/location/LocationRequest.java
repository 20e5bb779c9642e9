// Stand-in for Google Play services' LocationRequest, with the constructor and fields that
// GpsAndClockService uses. x2.h1_2 hands its interval on to android.location.LocationManager.
package com.google.android.gms.location;

import android.os.WorkSource;

public final class LocationRequest {
    // b is the priority (100 high accuracy, 102 balanced), c the interval and d the fastest
    // interval in ms. j starts equal to the interval and is changed with it.
    public int b;
    public long c;
    public long d;
    public long j;

    public LocationRequest(int priority, long interval, long fastestInterval, long maxUpdateDelay,
            long duration, long expireAt, int maxUpdates, float minUpdateDistance,
            boolean waitForAccurateLocation, long maxUpdateAge, int granularity, int throttle,
            String moduleId, boolean bypass, WorkSource workSource, Object impersonation) {
        b = priority;
        c = interval;
        d = fastestInterval;
        j = maxUpdateAge;
    }
}
