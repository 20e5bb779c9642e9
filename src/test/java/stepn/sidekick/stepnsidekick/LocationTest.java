/*
 * Robolectric tests of how GpsAndClockService uses the location manager. Fixes reach the service
 * as km/h and accuracy, and fixes less than a second apart are dropped. Pausing and destroying the
 * service remove the registration, and resuming restores it. Without fine-location permission,
 * nothing is registered at all. Each test starts the service through its controller and then
 * drives the main looper's clock, which also moves SystemClock forward, so fix time stamps and the
 * update interval line up.
 */
package stepn.sidekick.stepnsidekick;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    Application app = RuntimeEnvironment.getApplication();
    ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
    ServiceController<GpsAndClockService> controller;
    GpsAndClockService service;

    void start(boolean granted) {
        // Without this grant, the service starts with no location permission, which is the case
        // withoutPermissionNothingIsRegistered needs.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                "sidekickRunningChannel", "Run", NotificationManager.IMPORTANCE_LOW));
        Intent intent = new Intent(app, GpsAndClockService.class)
                .putExtra("min", 5.0).putExtra("max", 20.0).putExtra("energy", 2.0);
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1, after create().
        controller = Robolectric.buildService(GpsAndClockService.class, intent).create().startCommand(0, 1);
        service = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a GPS location with this speed (m/s), then lets a second pass. */
    void move(float speed, float accuracy) {
        Location location = new Location(GPS_PROVIDER);
        location.setSpeed(speed);
        location.setAccuracy(accuracy);
        // Stamped with the current clock, which idleFor has moved one second on since the last
        // fix, so successive fixes are a full second apart.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(location);
        // The extra second also lets the next move() fall outside the update interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void sendTimeMod(int code) {
        app.sendBroadcast(new Intent("stepnsidekick.modify_timer_br")
                .setPackage(app.getPackageName()).putExtra("timeMod", code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationsGiveSpeedAndAccuracyAtTheInterval() {
        start(true);
        move(3F, 4F);
        // 3 m/s x 3.6 = 10.8 km/h.
        assertEquals(10.8, service.currentSpeed, 0.01);
        assertEquals(4F, service.gpsAccuracy, 0F);
        move(5F, 6F);
        // 5 m/s x 3.6 = 18.0 km/h.
        assertEquals(18.0, service.currentSpeed, 0.01);
        // A second location within the one-second interval is not delivered.
        Location early = new Location(GPS_PROVIDER);
        // Stamped half a second before now, which is within the second since the fix above.
        early.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() - 500_000_000L);
        gps.simulateLocation(early);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18.0, service.currentSpeed, 0.01);
    }

    @Test
    public void pauseAndEndRemoveTheRegistrationAndResumeAddsItBack() {
        start(true);
        // timeMod 0 pauses the run, and the listener must be unregistered.
        sendTimeMod(0);
        assertEquals(0, gps.getLocationUpdateListeners().size());
        move(3F, 4F);
        // The paused service never saw the fix, so the speed keeps its starting value of 0.
        assertEquals(0.0, service.currentSpeed, 0.0);
        // timeMod 1 resumes the run and registers the listener again.
        sendTimeMod(1);
        assertEquals(1, gps.getLocationUpdateListeners().size());
        move(3F, 4F);
        assertEquals(10.8, service.currentSpeed, 0.01);
        // Destroying the service must also unregister; the last fix then leaves the 10.8 from
        // before.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, gps.getLocationUpdateListeners().size());
        move(5F, 4F);
        assertEquals(10.8, service.currentSpeed, 0.01);
    }

    @Test
    public void withoutPermissionNothingIsRegistered() {
        start(false);
        // Without the grant, no listener is registered and fixes never reach the service.
        assertEquals(0, gps.getLocationUpdateListeners().size());
        move(3F, 4F);
        assertEquals(0.0, service.currentSpeed, 0.0);
    }
}
