// Stand-in for Google Play services' LocationRequest, with the constructor and fields that
// GpsAndClockService uses. com.google.android.gms.internal.location.RequestUpdatesCall hands its
// interval on to android.location.LocationManager.
package com.google.android.gms.location;

import android.os.WorkSource;

public final class LocationRequest {
    // The priority is 100 for high accuracy and 102 for balanced; the intervals are in ms. The
    // maximum update age starts equal to the interval and is changed with it.
    public int priority;
    public long interval;
    public long fastestInterval;
    public long maxUpdateAge;

    /**
     * Unlike the real LocationRequest, which keeps every argument, this stub keeps only priority
     * and intervals.
     */
    public LocationRequest(int priority, long interval, long fastestInterval, long maxUpdateDelay,
            long duration, long expireAt, int maxUpdates, float minUpdateDistance,
            boolean waitForAccurateLocation, long maxUpdateAge, int granularity, int throttle,
            String moduleId, boolean bypass, WorkSource workSource, Object impersonation) {
        this.priority = priority;
        this.interval = interval;
        this.fastestInterval = fastestInterval;
        this.maxUpdateAge = maxUpdateAge;
    }
}
