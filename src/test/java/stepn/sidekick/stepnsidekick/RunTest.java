/*
 * Robolectric tests of a whole run. SpeedTracker is opened with a 5 to 20 km/h range and the
 * chosen switches, and the service it asks for is built and started by hand. The tests then drive
 * the run through the screen's buttons, the notification's actions, fixes fed straight to the
 * location listener, and the main looper's clock. The lead and the voice reports run on the
 * service's own threads, so waitFor sleeps in real time while idling the looper between checks.
 */
package stepn.sidekick.stepnsidekick;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class RunTest {
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager notifications = app.getSystemService(NotificationManager.class);
    SpeedTracker screen;
    GpsAndClockService service;

    @Before
    public void setUp() {
        // serviceState is static, so without this reset a value left by an earlier test would
        // carry over.
        SpeedTracker.serviceState = -1;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens SpeedTracker as the exercise page does (range 5-20 km/h) and starts the service it asks for. */
    void start(double energy, boolean tenSec, String... on) {
        Intent intent = new Intent(app, SpeedTracker.class).putExtra("min", 5.0).putExtra("max", 20.0)
                .putExtra("energy", energy).putExtra("tenSec", tenSec);
        // Every switch is written, true only when it is named in on, so no screen default leaks
        // in.
        for (String flag : new String[]{"alertsAudible", "alertsVibration", "voiceCD", "voiceCurrentSpeed", "voiceAvgSpeed", "voiceTime"})
            intent.putExtra(flag, Arrays.asList(on).contains(flag));
        screen = Robolectric.buildActivity(SpeedTracker.class, intent).setup().get();
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric only records a started service, so it is built from the very intent the
        // screen sent, and onStartCommand is called directly.
        service = Robolectric.buildService(GpsAndClockService.class, started).create().get();
        service.onStartCommand(started, 0, 1);
        idle(0);
    }

    void idle(long seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the service's own threads run in real time, up to 15 s. */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        // 150 tries of 100 ms make the 15 s limit; idling each time runs whatever those threads
        // posted to the main looper.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertTrue(done.getAsBoolean());
    }

    Notification notification() {
        // The service's notification is read by id 1.
        return shadowOf(notifications).getNotification(1);
    }

    String text() {
        return notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    String shown() {
        return ((TextView) screen.findViewById(R.id.timeText)).getText().toString();
    }

    void click(int button) {
        screen.findViewById(button).performClick();
        idle(0);
    }

    void action(int index) throws Exception {
        notification().actions[index].actionIntent.send();
        idle(0);
    }

    void move(float metersPerSecond) {
        Location location = new Location("gps");
        location.setSpeed(metersPerSecond);
        // Calls the listener directly, so neither permission, registration nor the one-second
        // interval is involved.
        service.locationListener.onLocationChanged(location);
    }

    @Test
    public void startsTheServiceOnceAndCountsDown() {
        start(2.0, false);
        // In these tests, 1 means counting, 0 means paused and -1 means ended.
        assertEquals(1, SpeedTracker.serviceState);
        assertTrue(notifications.getNotificationChannel("sidekickRunningChannel") != null);
        assertEquals(2.0, service.energy, 0);
        // Reopened from the notification while the run is on, it starts nothing.
        Robolectric.buildActivity(SpeedTracker.class, new Intent(app, SpeedTracker.class)).setup();
        assertNull(shadowOf(app).getNextStartedService());
        // Energy 2 gives 2 x 5 min + 31 s = 631000 ms, shown as 10:31.
        assertEquals("10:31", shown());
        assertEquals("Time remaining: 10:31\nCurrent speed: 0.0 km/h", text());
        // One second of looper time makes the countdown tick once, to 10:30.
        idle(1);
        assertEquals("10:30", shown());
        assertTrue(text().startsWith("Time remaining: 10:30"));
    }

    @Test
    public void leadCountsTenSecondsThenStartsTheCountdown() throws Exception {
        start(1.0, true);
        waitFor(() -> text().equals("Starting in 10") && shown().equals("Starting in 10"));
        // Nothing is sent during the lead: the service has no countdown timer yet.
        click(R.id.pauseButton);
        // The click changed nothing, so the state is still 1.
        assertEquals(1, SpeedTracker.serviceState);
        waitFor(() -> service.tenSecDone);
        // Energy 1 gives 5 min + 31 s, shown as 05:31.
        assertEquals("05:31", shown());
        assertTrue(text().startsWith("Time remaining: 05:31"));
        assertEquals("Pause", notification().actions[0].title.toString());
        assertTrue(shadowOf(service.alertSoundPool).wasResourcePlayed(R.raw.start_sound));
        click(R.id.stopButton);
        // Stop ends the service through its own stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("Run ended", shown());
    }

    @Test
    public void screenAndNotificationChangeTheRun() throws Exception {
        start(2.0, false);
        click(R.id.minusButton);
        // Minus takes 5 s off, so 10:31 becomes 10:26; plus puts them back.
        assertEquals("10:26", shown());
        click(R.id.plusButton);
        assertEquals("10:31", shown());
        click(R.id.pauseButton);
        assertEquals(0, SpeedTracker.serviceState);
        assertEquals("Paused", text());
        // While paused, the first action is Stop in place of Pause.
        assertEquals("Stop", notification().actions[0].title.toString());
        idle(5);
        // Five paused seconds leave the 631000 ms untouched.
        assertEquals(631000, service.timeRemaining);
        click(R.id.pauseButton);
        idle(1);
        assertEquals("10:30", shown());
        // Traced: running, action 0 pauses (state 0); paused, action 1 resumes (state 1); action 0
        // pauses again, then the next action 0 is Stop and ends the run (state -1).
        action(0);
        assertEquals(0, SpeedTracker.serviceState);
        action(1);
        assertEquals(1, SpeedTracker.serviceState);
        action(0);
        action(0);
        assertEquals(-1, SpeedTracker.serviceState);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void alertsSoundAndVibrateOutOfRange() {
        start(2.0, false, "alertsAudible", "alertsVibration");
        ShadowSoundPool sounds = shadowOf(service.alertSoundPool);
        // 3 m/s is 10.8 km/h, inside 5 to 20, so there is no alert.
        move(3F);
        assertFalse(sounds.wasResourcePlayed(R.raw.alert_sound));
        assertFalse(shadowOf(service.vibrator).isVibrating());
        // 10 m/s is 36 km/h, above 20; with the average also out of range, the full sound plays.
        move(10F);
        assertTrue(sounds.wasResourcePlayed(R.raw.alert_sound));
        assertTrue(shadowOf(service.vibrator).isVibrating());
        // Once the five-minute average is in range, a speed out of range gets the soft sound.
        move(3F);
        // Two seconds at 10.8 km/h feed the once-a-second average before the next fast fix.
        idle(2);
        move(10F);
        assertTrue(sounds.wasResourcePlayed(R.raw.soft_alert_sound));
    }

    @Test
    public void voicePlaysAtItsTicks() throws Exception {
        start(1.0, false, "voiceCD", "voiceTime", "voiceCurrentSpeed");
        ShadowSoundPool voice = shadowOf(service.voiceSoundPool);
        move(5F);
        // Thirty seconds take the clock from 05:31 to 05:01, where the speed report plays.
        idle(30);
        waitFor(() -> voice.wasResourcePlayed(R.raw.kilo_per_hour));
        // 302 more seconds pass the 301 s still left, covering the one-minute, thirty-second and
        // final countdown clips.
        idle(302);
        waitFor(() -> voice.wasResourcePlayed(R.raw.one));
        for (int clip : new int[]{R.raw.time_remaining, R.raw.five, R.raw.minutes, R.raw.current_speed, R.raw.eighteen,
                R.raw.point, R.raw.zero, R.raw.one_minute_remaining, R.raw.thirty_seconds_remaining, R.raw.three, R.raw.two}) {
            assertTrue(voice.wasResourcePlayed(clip));
        }
        // voiceAvgSpeed was not switched on, so the average is never spoken.
        assertFalse(voice.wasResourcePlayed(R.raw.avg_speed));
    }

    @Test
    public void stopDuringTheSpeedReportEndsItWithoutACrash() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Collects anything thrown on other threads, so the test can fail on it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        start(1.0, false, "voiceCurrentSpeed");
        ShadowSoundPool voice = shadowOf(service.voiceSoundPool);
        // 9.0 km/h, reported at 05:01
        move(2.5F);
        idle(30);
        // Up to 15 s of real time for the voice thread to reach nine.
        for (int i = 0; i < 3000 && !voice.wasResourcePlayed(R.raw.nine); i++) Thread.sleep(5);
        assertTrue(voice.wasResourcePlayed(R.raw.nine));
        // STOP lands in the 100 ms pause between the nine's gap and "point".
        Thread.sleep(service.integerGap + 50);
        click(R.id.stopButton);
        // onDestroy is called by hand, so the service's teardown runs while the report thread is
        // midway.
        service.onDestroy();
        Thread.sleep(300);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(List.of(), crashes);
        // The report stops before its next clip.
        assertFalse(voice.wasResourcePlayed(R.raw.point));
    }

    @Test
    public void endsAtZero() {
        start(0.1, false);
        // Energy 0.1 gives 30 s + 31 s = 61000 ms, so 61 s of looper time reach the end.
        idle(61);
        assertEquals(-1, service.timeRemaining);
        assertEquals("Run ended", shown());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void averageOfTheLastFiveMinutesAndEnergyEachMinute() {
        start(2.0, false);
        move(2.5F);
        idle(299);
        // 300 samples: 0 km/h at the start, then 9.
        assertEquals(8.97, service.avgSpeed, 0.001);
        assertEquals(1.2, service.energy, 0);
        move(5F);
        idle(150);
        // The oldest 150 samples gave way to 18 km/h.
        assertEquals(13.5, service.avgSpeed, 0.001);
        assertEquals(0.8, service.energy, 0);
        assertEquals("Energy: 0.8", ((TextView) screen.findViewById(R.id.energyText)).getText().toString());
    }

    @Test
    public void numbersChooseTheirClipAndGap() {
        start(1.0, false);
        ShadowSoundPool voice = shadowOf(service.voiceSoundPool);
        // integer (1) or tenth (0), number, clip, gap
        int[][] rows = {{1, 0, R.raw.zero, 430}, {1, 8, R.raw.eight, 200}, {1, 15, R.raw.fifteen, 640}, {1, 21, R.raw.over_twenty, 630}, {0, 7, R.raw.sevn, 380}, {0, 8, R.raw.eight, 200}, {0, 12, R.raw.zero, 430}};
        for (int[] row : rows) {
            voice.clearPlayed();
            // Each load also sets the matching gap, so the gap is read only after that load.
            service.voiceSoundPool.play(row[0] == 1 ? service.loadIntegerSound(row[1]) : service.loadDecimalSound(row[1]), 1, 1, 0, 0, 1);
            assertTrue(voice.wasResourcePlayed(row[2]));
            assertEquals(row[3], row[0] == 1 ? service.integerGap : service.decimalGap);
        }
    }

    @Test
    public void timeShowsHoursOnlyWhenThereAreAny() {
        start(1.0, false);
        // 3723000 ms is 1 h 2 min 3 s, while 59999 ms shows as 00:59, so part seconds are dropped.
        String[][] cases = {{"3723000", "1:02:03"}, {"36000000", "10:00:00"}, {"125000", "02:05"}, {"59999", "00:59"}};
        for (String[] time : cases) {
            service.timeRemaining = Long.parseLong(time[0]);
            service.updateCountdown();
            idle(0);
            assertEquals("Time remaining: " + time[1] + "\nCurrent speed: 0.0 km/h", text());
            assertEquals(time[1], shown());
        }
    }
}
