/*
 * Takes each GPS fix into the shared service, then checks the speed against the service's range
 * and alerts with a sound, a 300 ms vibration or both, as the service's flags allow. The alert
 * sound depends on whether the service's average speed is also out of range.
 */
package tracker;

import android.location.Location;
import android.os.VibrationEffect;

import stepn.sidekick.stepnsidekick.GpsAndClockService;

/**
 * Receives each GPS location for the service and alerts when the speed leaves the chosen range.
 */
public class LocationListener implements com.google.android.gms.location.LocationListener {
    public final GpsAndClockService service;

    public LocationListener(GpsAndClockService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored before the early return below, so the speed and accuracy stay current during the
        // lead and after the stop.
        service.location = location;
        // The location gives m/s; the run is shown in km/h.
        service.currentSpeed = location.getSpeed() * 3.6;
        service.gpsAccuracy = location.getAccuracy();
        // No alerts during the ten-second lead or once the service has stopped.
        if (!service.tenSecDone || service.stopped) return;
        if (outOfRange(service.currentSpeed)) {
            if (service.alertsAudible) {
                // The lighter case: the five-minute average is still in range, so the run is on
                // track overall and the soft sound is enough. Otherwise the full alert plays.
                int sound = outOfRange(service.avgSpeed) ? service.alertSound : service.softAlertSound;
                service.alertSoundPool.play(sound, 1, 1, 0, 0, 1);
            }
            if (service.alertsVibration) {
                service.vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }
    }

    /**
     * Both bounds count as in range: with a minimum of 5 and a maximum of 20, both 5.0 and 20.0
     * pass, and 4.9 alerts.
     */
    public final boolean outOfRange(double speed) {
        return speed < service.minSpeed || speed > service.maxSpeed;
    }
}
