/*
 * Runs a timed session as a foreground service that also tracks speed and speaks progress.
 * onStartCommand reads the session settings from the starting intent, then either starts a
 * TenSecTimerThread or turns energy into a countdown of five minutes per unit plus 31 seconds.
 * Each one-second tick refreshes notification id 1, broadcasts the state, adds currentSpeed to a
 * 300-sample rolling average and may start voice, sound or vibration cues on worker threads that
 * poll the volatile stopped flag. Location updates go through the Google Play services fused
 * client, and two package-local receivers pause, resume, stop or shift the timer, or ask for a
 * fresh state broadcast. onStartCommand must run before any other method, because it creates the
 * sound pools, builder, client and listener that the rest use.
 */
package stepn.sidekick.stepnsidekick;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.os.WorkSource;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerRegistration;
import com.google.android.gms.common.api.internal.RegisterListenerCall;
import com.google.android.gms.common.api.internal.RegisterListenerMethod;
import com.google.android.gms.common.api.internal.RegistrationMessage;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.api.internal.UnregisterListenerMethod;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.location.IgnoreRemovalResult;
import com.google.android.gms.internal.location.LocationRelay;
import com.google.android.gms.internal.location.RequestUpdatesCall;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.TimeUnit;

import tracker.AnnounceThread;
import tracker.LocationListener;
import tracker.OneMinuteSoundTask;
import tracker.TenSecTimerThread;
import tracker.ThirtySecondsSoundTask;

public class GpsAndClockService extends Service {

    /**
     * Milliseconds left in the countdown. Each tick overwrites it, the receiver shifts it by 5000,
     * and onFinish sets it to -1 so the last broadcast carries -1.
     */
    public long timeRemaining;

    //variables
    public double minSpeed;
    public double maxSpeed;
    /**
     * Speed in km/h, as the notification text labels it. Nothing in this class assigns it; each
     * tick reads it as the next average sample and the announcements read it too.
     */
    public double currentSpeed;
    public float gpsAccuracy;
    /**
     * When true, onStartCommand starts a TenSecTimerThread instead of the countdown. tenSecDone
     * starts as its negation and decides whether updateCountdown shows the "starting in" text or
     * the full time-and-speed text.
     */
    public boolean tenSec;
    public boolean tenSecDone;
    public double energy;

    public float avgSpeed;
    public float speedSum;
    /**
     * True while the first 300 samples are still being collected, so the average divides by
     * speedCount. It is set false once the index wraps, and from then on the sum is divided by
     * 300.
     */
    public boolean speedWindowFull;
    /**
     * Circular buffer of one speed per tick. Ticks come once a second, so 300 samples span the
     * five minutes that the notification's average line reports.
     */
    public float[] speedSamples;
    public int speedCount;

    /**
     * Volatile because announcement threads read it between sleeps; onDestroy sets it so those
     * threads return before their next play call.
     */
    public volatile boolean stopped;
    public boolean alertsAudible;
    public boolean alertsVibration;
    public boolean paused;

    public SoundPool alertSoundPool;
    public int softAlertSound;
    public int alertSound;
    public int startSound;

    public Vibrator vibrator;

    public NotificationManager notificationManager;
    public Notification notification;
    public NotificationCompat.Builder notificationBuilder;

    public SoundPool voiceSoundPool;
    /**
     * Pause in ms after the spoken decimal digit. loadDecimalSound writes it and playAnnouncement
     * reads it, so the loaders must run before each playAnnouncement.
     */
    public long decimalGap;
    /**
     * Pause in ms after the spoken integer, written by loadIntegerSound as 200 plus a per-number
     * extra.
     */
    public long integerGap;
    public boolean voiceCountdown;
    public boolean voiceCurrentSpeed;
    public boolean voiceAvgSpeed;
    public boolean voiceTime;

    //location stuff
    public LocationListener locationListener;
    public LocationRequest locationRequest;
    public FusedLocationProviderClient client;
    public Location location;

    //timers
    public CountDownTimer countDownTimer;
    public TenSecTimerThread tenSecTimer;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        // Set first so that running announcement threads see it and stop issuing play calls on
        // pools that are released just below.
        stopped = true;
        if (countDownTimer != null) countDownTimer.cancel();
        if (tenSecTimer != null) tenSecTimer.cancel();
        // Needs the client and locationListener that onStartCommand created.
        removeLocationUpdates();

        if (alertSoundPool != null) {
            alertSoundPool.release();
            alertSoundPool = null;
        }

        if (voiceSoundPool != null) {
            voiceSoundPool.release();
            voiceSoundPool = null;
        }

        // -1 is also what the receiver writes on stop; pause writes 0 and resume writes 1.
        SpeedTracker.serviceState = -1;

        // Both receivers are registered in onStartCommand; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so this relies on
        // onStartCommand having run.
        unregisterReceiver(timeModReceiver);
        unregisterReceiver(getTimeReceiver);

        stopSelf();
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        stopped = false;

        // A new 300-slot buffer for each start, with one slot per tick.
        speedSamples = new float[300];
        speedCount = 0;
        avgSpeed = 0;
        // True here means the window is still filling, not that it is full.
        speedWindowFull = true;

        // location request, changed below to one second updates at high accuracy
        locationRequest = new LocationRequest(102, 3600000L, 600000L, 0L, Long.MAX_VALUE, Long.MAX_VALUE,
                Integer.MAX_VALUE, 0.0F, true, 3600000L, 0, 0, null, false, new WorkSource(), null);
        long fastestInterval = locationRequest.fastestInterval;
        long interval = locationRequest.interval;
        if (fastestInterval == interval / 6L) {
            locationRequest.fastestInterval = 166L;
        }
        if (locationRequest.maxUpdateAge == interval) {
            locationRequest.maxUpdateAge = 1000L;
        }
        locationRequest.interval = 1000L;
        locationRequest.fastestInterval = 1000L;
        locationRequest.priority = 100;

        //center placeholders/session information
        minSpeed = intent.getDoubleExtra("min", 0);
        maxSpeed = intent.getDoubleExtra("max", 0);
        energy = intent.getDoubleExtra("energy", 0);
        tenSec = intent.getBooleanExtra("tenSec", false);
        alertsAudible = intent.getBooleanExtra("alertsAudible", true);
        alertsVibration = intent.getBooleanExtra("alertsVibration", true);
        voiceCountdown = intent.getBooleanExtra("voiceCD", true);
        voiceCurrentSpeed = intent.getBooleanExtra("voiceCurrentSpeed", true);
        voiceAvgSpeed = intent.getBooleanExtra("voiceAvgSpeed", true);
        voiceTime = intent.getBooleanExtra("voiceTime", true);

        // Without the ten-second lead-in the main countdown is live at once, so the full
        // notification text and the pause action apply from the start.
        tenSecDone = !tenSec;
        paused = false;

        //get the vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager =
                    (VibratorManager) getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            vibrator = vibratorManager.getDefaultVibrator();
        }
        else vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        //create SoundPool for sound alerts
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA).build();
        alertSoundPool = new SoundPool.Builder()
                .setMaxStreams(3)
                .setAudioAttributes(audioAttributes).build();
        // Up to 18 voice streams, so announcement words that overlap do not cut each other off.
        voiceSoundPool = new SoundPool.Builder()
                .setMaxStreams(18)
                .setAudioAttributes(audioAttributes).build();
        // load is asynchronous and returns sample ids at once; the load-complete listener compares
        // against these ids.
        softAlertSound = alertSoundPool.load(this, R.raw.soft_alert_sound, 1);
        alertSound = alertSoundPool.load(this, R.raw.alert_sound, 1);
        startSound = alertSoundPool.load(this, R.raw.start_sound, 1);
        //INITIALIZE countDownTimer
        if (tenSec) {
            tenSecTimer = new TenSecTimerThread(this);
            tenSecTimer.start();
        }
        else {
            // Five minutes per energy unit plus 31 seconds; for example, energy 2.0 gives 2.0 ×
            // 300000 + 31000 = 631000 ms.
            timeRemaining = (long)(energy * 5.0 * 60.0 * 1000.0) + 31000;
            startCountdownTimer();
            // The start sound plays only when its own sample reports loaded, since a play call
            // before loading finishes would produce no sound.
            alertSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (sampleId == startSound) alertSoundPool.play(startSound, 1, 1, 0, 0, 1);
                }
            });
            countDownTimer.start();
        }

        // Must exist before requestLocationUpdates, which fails its null check on locationListener
        // otherwise.
        locationListener = new LocationListener(this);
        //start FusedLocationClient and request location updates
        client = new FusedLocationProviderClient(this);
        // Registration binds to Looper.myLooper(); onStartCommand runs on the main thread, which
        // has a looper.
        requestLocationUpdates();

        //register receivers
        IntentFilter timeModFilter = new IntentFilter("stepnsidekick.modify_timer_br");
        registerAppReceiver(timeModReceiver, timeModFilter);
        IntentFilter getTimeFilter = new IntentFilter("stepnsidekick.get_time_br");
        registerAppReceiver(getTimeReceiver, getTimeFilter);

        //notification stuff
        //send pendingIntent to notification
        Intent stopNotificationIntent = new Intent(this, SpeedTracker.class);
        // Tapping the notification opens SpeedTracker.
        PendingIntent stopNotificationPendingIntent = PendingIntent.getActivity(this,
                0,
                stopNotificationIntent,
                PendingIntent.FLAG_IMMUTABLE);

        notificationBuilder = new NotificationCompat.Builder(this, "sidekickRunningChannel");
        notificationBuilder.setContentTitle("STEPN Sidekick");
        notificationBuilder.setContentText("Running");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setOnlyAlertOnce(true);
        notificationBuilder.setContentIntent(stopNotificationPendingIntent);

        // The pause action is offered only once the main countdown is running; it broadcasts
        // timeMod 0 to this package's own receiver.
        if (tenSecDone) {
            Intent pauseIntent = new Intent("stepnsidekick.modify_timer_br");
            pauseIntent.setPackage(getPackageName());
            pauseIntent.putExtra("timeMod", 0);
            PendingIntent pausePendingIntent = PendingIntent.getBroadcast(this, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.addAction(0, getString(R.string.pause), pausePendingIntent);
        }

        notification = notificationBuilder.build();

        //keep app running even when closed
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 1 is reused by every later notify call, so updates replace this foreground
        // notification instead of adding new ones.
        startForeground(1, notification);

        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * From Android 13 the receivers are registered with RECEIVER_NOT_EXPORTED, so they take only
     * broadcasts from this app; older releases use the plain overload.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else registerReceiver(receiver, filter);
    }

    public final TimeModReceiver timeModReceiver = new TimeModReceiver();
    /**
     * Handles timeMod codes: -5 and 5 shift the timer by five seconds, 1 resumes, 0 pauses, and
     * any other value stops the service.
     */
    private final class TimeModReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //update time from intent
            if (intent.getExtras() != null) {
                // A missing timeMod reads as -1 and falls through to the stop branch.
                int code = intent.getIntExtra("timeMod", -1);
                if (code == -5 ) {
                    // A CountDownTimer's length is fixed when it is built, so the timer is
                    // cancelled, adjusted and rebuilt. For example, 120000 ms left becomes 115000
                    // ms.
                    countDownTimer.cancel();
                    timeRemaining -= 5000L;
                    startCountdownTimer();
                    countDownTimer.start();
                }
                else if (code == 5){
                    countDownTimer.cancel();
                    timeRemaining += 5000L;
                    startCountdownTimer();
                    countDownTimer.start();
                }
                else if(code == 1){
                    // No cancel here because pause already cancelled the timer; the new timer
                    // resumes from the timeRemaining saved by the last tick.
                    startCountdownTimer();
                    countDownTimer.start();
                    requestLocationUpdates();
                    SpeedTracker.serviceState = 1;
                    Intent pauseIntent = new Intent("stepnsidekick.modify_timer_br");
                    pauseIntent.setPackage(getPackageName());
                    pauseIntent.putExtra("timeMod", 0);
                    PendingIntent pausePendingIntent = PendingIntent.getBroadcast(GpsAndClockService.this, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE);
                    // Clearing the actions makes the single pause button replace the stop and
                    // start buttons instead of being appended to them.
                    notificationBuilder.mActions.clear();
                    notificationBuilder.addAction(0, getString(R.string.pause), pausePendingIntent);
                    notificationManager.notify(1, notificationBuilder.build());
                }
                else if (code == 0) {
                    countDownTimer.cancel();
                    removeLocationUpdates();
                    SpeedTracker.serviceState = 0;
                    // Pushes the paused state to the notification and to listeners right away,
                    // since no ticks follow until resume.
                    updateCountdown();
                    Intent resumeIntent = new Intent("stepnsidekick.modify_timer_br");
                    resumeIntent.setPackage(getPackageName());
                    resumeIntent.putExtra("timeMod", 1);
                    // Resume and stop use different request codes, 1 and -1. PendingIntent
                    // matching ignores extras, so with the same code one getBroadcast would return
                    // the other's intent and its timeMod.
                    PendingIntent resumePendingIntent = PendingIntent.getBroadcast(GpsAndClockService.this, 1, resumeIntent, PendingIntent.FLAG_IMMUTABLE);
                    Intent stopIntent = new Intent("stepnsidekick.modify_timer_br");
                    stopIntent.setPackage(getPackageName());
                    stopIntent.putExtra("timeMod", -1);
                    PendingIntent stopPendingIntent = PendingIntent.getBroadcast(GpsAndClockService.this, -1, stopIntent, PendingIntent.FLAG_IMMUTABLE);
                    notificationBuilder.setContentText(getString(R.string.paused));
                    notificationBuilder.mActions.clear();
                    notificationBuilder.addAction(0, getString(R.string.stop), stopPendingIntent);
                    notificationBuilder.addAction(0, getString(R.string.start), resumePendingIntent);
                    notificationManager.notify(1, notificationBuilder.build());
                }
                else {
                    // Sends the final state before stopping; onDestroy then releases the timers,
                    // location updates, pools and receivers.
                    updateCountdown();
                    SpeedTracker.serviceState = -1;
                    stopSelf();
                }
            }
        }
    }
    public final GetTimeReceiver getTimeReceiver = new GetTimeReceiver();
    /**
     * Lets another screen ask for an immediate state broadcast without waiting for the next tick.
     */
    private final class GetTimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCountdown();
        }
    }

    /**
     * Rebuilds the notification text and broadcasts the countdown state. Ticks, pause, stop,
     * finish and explicit requests all call it.
     */
    public final void updateCountdown() {

        if (tenSecDone) {
            //update notification
            String remainingTimeString;
            // Hours appear only when at least one whole hour remains. For example, 3725000 ms
            // gives "1:" then "02:05", while 125000 ms gives just "02:05".
            if (TimeUnit.MILLISECONDS.toHours(timeRemaining) > 0) remainingTimeString = TimeUnit.MILLISECONDS.toHours(timeRemaining) + ":";
            else remainingTimeString = "";
            // Minutes and seconds are each taken modulo 60 by subtracting the whole hours or whole
            // minutes already counted.
            remainingTimeString += String.format(
                    "%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(timeRemaining) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeRemaining)),
                    TimeUnit.MILLISECONDS.toSeconds(timeRemaining) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeRemaining)));
            String newTitle = getString(R.string.time_remaining) + " " + remainingTimeString +
                    "\n" +
                    getString(R.string.current_speed) + " " + String.format("%.1f", currentSpeed) + " km/h";
            notificationBuilder.setContentText(newTitle);

            // The collapsed view shows the content text; the expanded big-text view adds the
            // five-minute average line.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            newTitle += "\n" + getString(R.string.five_min_average) + " " + String.format("%.1f", avgSpeed) + " km/h";
            bigTextStyle.bigText(newTitle);
            notificationBuilder.setStyle(bigTextStyle);
        }
        else {
            // Before the main countdown starts, only whole seconds are shown; for example, 7400 ms
            // gives 7.
            notificationBuilder.setContentText(getString(R.string.starting_in) + TimeUnit.MILLISECONDS.toSeconds(timeRemaining));
        }

        notificationManager.notify(1, notificationBuilder.build());

        //broadcast the current countdown state
        Intent intent = new Intent("stepnsidekick.countdown_br");
        intent.setPackage(getPackageName());
        intent.putExtra("cdTime", timeRemaining);
        intent.putExtra("speed", currentSpeed);
        intent.putExtra("avgSpeed", avgSpeed);
        intent.putExtra("gpsAcc", gpsAccuracy);
        intent.putExtra("energy", energy);
        intent.putExtra("tenSecDone", tenSecDone);
        sendBroadcast(intent);

    }

    /**
     * Builds the timer from the current timeRemaining but does not start it; every caller calls
     * start() itself.
     */
    public final void startCountdownTimer() {
        countDownTimer = new CountDownTimer(timeRemaining, 1000) {
            @Override
            public void onTick(long l) {
                // Saving each tick's value is what lets pause and the five-second shifts rebuild
                // the timer from the right point.
                timeRemaining = l;
                updateCountdown();
                // Whole seconds left. The checks below use cdtime-1, so for example a tick with l
                // between 61000 and 61999 counts as 60.
                long cdtime = l/1000;
                // recompute the remaining energy once a minute
                if ((cdtime-1) % 60 == 0) {
                    // Energy is recomputed as remaining time over five minutes, rounded to one
                    // decimal, except on the tick equal to energy × 300000 + 1000. For example,
                    // 301000 ms gives round(10.03)/10 = 1.0.
                    if (timeRemaining != (long) (energy * 5.0 * 60.0 * 1000.0) + 1000) energy = Math.round((double) timeRemaining / 300000.0 * 10.0) / 10.0;
                }
                // rolling average over the last 300 speed samples
                if(speedCount < 300){
                    // During the first 300 ticks, slots 0 to 299 are filled in order and the
                    // average divides by the count so far.
                    if (speedWindowFull) {
                        speedSamples[speedCount] = (float)currentSpeed;
                        speedCount++;
                        speedSum += speedSamples[speedCount-1];
                        avgSpeed = speedSum / (float)speedCount;
                    }
                    else{
                        // After the wrap, each slot's old sample is subtracted before being
                        // replaced, keeping speedSum equal to the sum of the last 300 samples.
                        speedSum = speedSum - speedSamples[speedCount];
                        speedSamples[speedCount] = (float)currentSpeed;
                        speedSum += speedSamples[speedCount];
                        speedCount++;
                        avgSpeed = speedSum / 300.0F;
                    }
                }
                else {
                    // On the 301st tick, or each time the index reaches 300 again, slot 0 is
                    // replaced, the index moves to 1 and the window counts as full.
                    speedSum = speedSum - speedSamples[0];
                    speedSamples[0] = (float)currentSpeed;
                    speedSum = speedSum + speedSamples[0];
                    speedCount = 1;
                    speedWindowFull = false;
                    avgSpeed = speedSum / 300.0F;
                }
                // Speaks every five minutes when cdtime-1 is a positive multiple of 300. It skips
                // the tick whose remaining time equals the start value from energy; for example,
                // energy 2.0 gives 631000 ms.
                if ((voiceCurrentSpeed || voiceAvgSpeed || voiceTime) && (cdtime-1) % (TimeUnit.SECONDS.toSeconds(5 * 60)) == 0 && cdtime-1 != 0 && timeRemaining != (long) (energy * 5.0 * 60.0 * 1000.0) + 31000) {
                    // Runs on its own thread because the sleeps between words would otherwise
                    // block the main thread and delay ticks.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (voiceTime) {
                                int timeRemainingSound = voiceSoundPool.load(GpsAndClockService.this, R.raw.time_remaining, 1);
                                int minutesWord = voiceSoundPool.load(GpsAndClockService.this, R.raw.minutes, 1);
                                // At 180 minutes or more this branch says nothing at all, speed
                                // included.
                                if (TimeUnit.MILLISECONDS.toMinutes(l) < 180) {
                                    int minutesLeft = (int) TimeUnit.MILLISECONDS.toMinutes(l);
                                    if (minutesLeft <= 180) {

                                        try {
                                            Thread.sleep(150);
                                        } catch (InterruptedException e) {
                                            Thread.currentThread().interrupt();
                                        }
                                        if (stopped) return;
                                        voiceSoundPool.play(timeRemainingSound, 1, 1, 0, 0, 1);
                                        int startGap = 1150;
                                        try {
                                            Thread.sleep(startGap);
                                        } catch (InterruptedException e) {
                                            Thread.currentThread().interrupt();
                                        }
                                        if (stopped) return;
                                        // Hours are spoken as separate clips. For example, 145
                                        // minutes plays the two-hour clip, then 25 remains for the
                                        // minutes switch.
                                        if (minutesLeft >= 120) {
                                            int twoHours;
                                            // Exactly 120 minutes uses the clip variant with the
                                            // "_end" suffix and a longer 800 ms gap, because no
                                            // minutes follow it.
                                            if (minutesLeft == 120) {
                                                twoHours = voiceSoundPool.load(GpsAndClockService.this, R.raw.two_hours_end, 1);
                                                startGap = 800;
                                            } else {
                                                twoHours = voiceSoundPool.load(GpsAndClockService.this, R.raw.two_hours, 1);
                                                startGap = 517;
                                            }
                                            minutesLeft -= 120;
                                            try {
                                                Thread.sleep(150);
                                            } catch (InterruptedException e) {
                                                Thread.currentThread().interrupt();
                                            }
                                            if (stopped) return;
                                            voiceSoundPool.play(twoHours, 1, 1, 0, 0, 1);
                                            try {
                                                Thread.sleep(startGap);
                                            } catch (InterruptedException e) {
                                                Thread.currentThread().interrupt();
                                            }
                                            if (stopped) return;
                                        }
                                        if (minutesLeft >= 60) {
                                            int oneHour;
                                            if (minutesLeft == 60) {
                                                oneHour = voiceSoundPool.load(GpsAndClockService.this, R.raw.one_hour_end, 1);
                                            } else {
                                                oneHour = voiceSoundPool.load(GpsAndClockService.this, R.raw.one_hour, 1);
                                            }
                                            minutesLeft -= 60;
                                            try {
                                                Thread.sleep(150);
                                            } catch (InterruptedException e) {
                                                Thread.currentThread().interrupt();
                                            }
                                            if (stopped) return;
                                            voiceSoundPool.play(oneHour, 1, 1, 0, 0, 1);
                                            try {
                                                Thread.sleep(580);
                                            } catch (InterruptedException e) {
                                                Thread.currentThread().interrupt();
                                            }
                                        }
                                        if (!stopped) {

                                            int tens;
                                            int minutesNumber;
                                            long afterTens = 325;
                                            // minutesLeft is a multiple of 5 here, since
                                            // announcements fire on multiples of 300 seconds. Zero
                                            // falls to the default case, which plays no number and
                                            // no minutes word.
                                            switch (minutesLeft) {
                                                case 5:
                                                    minutesNumber = voiceSoundPool.load(GpsAndClockService.this, R.raw.five, 1);
                                                    afterTens = 390;
                                                    tens = -1;
                                                    break;
                                                case 10:
                                                    minutesNumber = voiceSoundPool.load(GpsAndClockService.this, R.raw.ten, 1);
                                                    tens = -1;
                                                    afterTens = 290;
                                                    break;
                                                case 15:
                                                    minutesNumber = voiceSoundPool.load(GpsAndClockService.this, R.raw.fifteen, 1);
                                                    afterTens = 490;
                                                    tens = -1;
                                                    break;
                                                case 20:
                                                    minutesNumber = voiceSoundPool.load(GpsAndClockService.this, R.raw.twenty, 1);
                                                    tens = -1;
                                                    break;
                                                case 25:
                                                    // A number such as 25 is spoken as two clips, the
                                                    // tens word and then the five_mid clip, with 289 ms
                                                    // between them.
                                                    tens = voiceSoundPool.load(GpsAndClockService.this, R.raw.twenty, 1);
                                                    minutesNumber = voiceSoundPool.load(GpsAndClockService.this, R.raw.five_mid, 1);
                                                    afterTens = 290;
                                                    break;
                                                case 30:
                                                    minutesNumber = voiceSoundPool.load(GpsAndClockService.this, R.raw.thirty, 1);
                                                    afterTens = 340;
                                                    tens = -1;
                                                    break;
                                                case 35:
                                                    tens = voiceSoundPool.load(GpsAndClockService.this, R.raw.thirty, 1);
                                                    minutesNumber = voiceSoundPool.load(GpsAndClockService.this, R.raw.five_mid, 1);
                                                    afterTens = 290;
                                                    break;
                                                case 40:
                                                    minutesNumber = voiceSoundPool.load(GpsAndClockService.this, R.raw.forty, 1);
                                                    tens = -1;
                                                    break;
                                                case 45:
                                                    tens = voiceSoundPool.load(GpsAndClockService.this, R.raw.forty, 1);
                                                    minutesNumber = voiceSoundPool.load(GpsAndClockService.this, R.raw.five_mid, 1);
                                                    afterTens = 290;
                                                    break;
                                                case 50:
                                                    minutesNumber = voiceSoundPool.load(GpsAndClockService.this, R.raw.fifty, 1);
                                                    tens = -1;
                                                    break;
                                                case 55:
                                                    tens = voiceSoundPool.load(GpsAndClockService.this, R.raw.fifty, 1);
                                                    minutesNumber = voiceSoundPool.load(GpsAndClockService.this, R.raw.five_mid, 1);
                                                    afterTens = 290;
                                                    break;
                                                default:
                                                    tens = -1;
                                                    minutesNumber = -1;
                                                    afterTens = 290;
                                                    break;
                                            }
                                            if (tens != -1) {
                                                try {
                                                    Thread.sleep(150);
                                                } catch (InterruptedException e) {
                                                    Thread.currentThread().interrupt();
                                                }
                                                if (stopped) return;
                                                voiceSoundPool.play(tens, 1, 1, 0, 0, 1);
                                                try {
                                                    Thread.sleep(289);
                                                } catch (InterruptedException e) {
                                                    Thread.currentThread().interrupt();
                                                }
                                            }
                                            if (!stopped) {
                                                if (minutesNumber != -1) {
                                                    try {
                                                        Thread.sleep(100);
                                                    } catch (InterruptedException e) {
                                                        Thread.currentThread().interrupt();
                                                    }
                                                    if (stopped) return;
                                                    voiceSoundPool.play(minutesNumber, 1, 1, 0, 0, 1);
                                                    try {
                                                        Thread.sleep(afterTens);
                                                        if (stopped) return;
                                                        // The minutes word follows the number after a
                                                        // per-number gap, and plays only when a number was
                                                        // played.
                                                        voiceSoundPool.play(minutesWord, 1, 1, 0, 0, 1);
                                                    } catch (InterruptedException e) {
                                                        Thread.currentThread().interrupt();
                                                    }
                                                }
                                                if (!stopped) {
                                                    try {
                                                        Thread.sleep(1000);
                                                    } catch (InterruptedException e) {
                                                        Thread.currentThread().interrupt();
                                                    }
                                                    // announceCurrentSpeed speaks the average itself
                                                    // when voiceAvgSpeed is set, so the else-if keeps
                                                    // the average from being said twice.
                                                    if (voiceCurrentSpeed) {
                                                        announceCurrentSpeed();
                                                    } else if (voiceAvgSpeed) {
                                                        announceAverageSpeed();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else if (voiceCurrentSpeed) {
                                announceCurrentSpeed();
                            }
                            else if (voiceAvgSpeed){
                                announceAverageSpeed();
                            }
                        }
                    }).start();
                }

                // Countdown cues at 60 and 30 seconds, each skipped on the tick equal to the start
                // value.
                if (voiceCountdown && (cdtime-1 == 60 || cdtime-1 == 30)  && timeRemaining != (long) (energy * 5.0 * 60.0 * 1000.0) + 31000) {
                    if (cdtime-1 == 60) {
                        int oneMinuteRemaining = voiceSoundPool.load(GpsAndClockService.this, R.raw.one_minute_remaining, 1);
                        new Thread(new OneMinuteSoundTask(GpsAndClockService.this, oneMinuteRemaining)).start();
                        if (alertsVibration) {
                            // A double pulse: 300 ms now, then a 1000 ms vibration 500 ms later on
                            // a separate thread so the tick is not blocked.
                            vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(500);
                                        vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
                                    } catch (InterruptedException e) {
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            }).start();
                        }
                    }
                    if (cdtime-1 == 30) {
                        int thirtySecondsRemaining = voiceSoundPool.load(GpsAndClockService.this, R.raw.thirty_seconds_remaining, 1);
                        new Thread(new ThirtySecondsSoundTask(GpsAndClockService.this, thirtySecondsRemaining)).start();
                        if (alertsVibration) {
                            vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(500);
                                        vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
                                    } catch (InterruptedException e) {
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            }).start();
                        }
                    }
                }

                // Three seconds before the end, an AnnounceThread is started with the flag true.
                if (cdtime == 3) {
                    new Thread(new AnnounceThread(GpsAndClockService.this, true)).start();
                }
            }
            @Override
            public void onFinish() {
                // -1 marks the end in the final broadcast before the service stops itself.
                timeRemaining = -1;
                updateCountdown();
                stopSelf();
            }
        };
    }

    /**
     * Blocks the calling thread while it plays label, integer, "point", digit and km/h in order.
     * The gaps are 1100 ms, or 1500 ms when waitLonger is true, then integerGap + 100, 250 and
     * decimalGap. Callers must run loadIntegerSound and loadDecimalSound first and must not call
     * it from the main thread.
     */
    public final void playAnnouncement(boolean waitLonger, int word, int integer, int decimal) {
        int point = voiceSoundPool.load(GpsAndClockService.this, R.raw.point, 1);
        int kilometerPerHour = voiceSoundPool.load(GpsAndClockService.this, R.raw.kilo_per_hour, 1);
        voiceSoundPool.play(word, 1, 1, 0, 0, 1);
        long startGap;
        if (waitLonger) startGap = 1500;
        else startGap = 1100;
        try {
            Thread.sleep(startGap);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (stopped) return;
        voiceSoundPool.play(integer, 1, 1, 0, 0, 1);
        try {
            Thread.sleep(integerGap);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The extra 100 ms adds to integerGap, so for example a 270 ms gap becomes 370 ms before
        // "point".
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (stopped) return;
        voiceSoundPool.play(point, 1, 1, 0, 0, 1);
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (stopped) return;
        voiceSoundPool.play(decimal, 1, 1, 0, 0, 1);
        try {
            Thread.sleep(decimalGap);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (stopped) return;
        voiceSoundPool.play(kilometerPerHour, 1, 1, 0, 0, 1);
    }

    /**
     * Numbers 0 to 20 have their own clip; anything else, negatives included, plays the
     * over_twenty clip. integerGap is reset to 200 each call, so for example 13 gives 465 ms,
     * while 8 and 20 keep 200 ms.
     */
    public final int loadIntegerSound(int integerPart) {
        int integerSound;
        integerGap = 200L;
        switch (integerPart) {
            case 0:
                integerSound = voiceSoundPool.load(this, R.raw.zero, 1);
                integerGap += 230;
                break;
            case 1:
                integerSound = voiceSoundPool.load(this, R.raw.one, 1);
                integerGap += 70;
                break;
            case 2:
                integerSound = voiceSoundPool.load(this, R.raw.two, 1);
                integerGap += 70;
                break;
            case 3:
                integerSound = voiceSoundPool.load(this, R.raw.three, 1);
                integerGap += 40;
                break;
            case 4:
                integerSound = voiceSoundPool.load(this, R.raw.four, 1);
                integerGap += 60;
                break;
            case 5:
                integerSound = voiceSoundPool.load(this, R.raw.five, 1);
                integerGap += 100;
                break;
            case 6:
                integerSound = voiceSoundPool.load(this, R.raw.six, 1);
                integerGap += 120;
                break;
            case 7:
                integerSound = voiceSoundPool.load(this, R.raw.sevn, 1);
                integerGap += 180;
                break;
            case 8:
                integerSound = voiceSoundPool.load(this, R.raw.eight, 1);
                break;
            case 9:
                integerSound = voiceSoundPool.load(this, R.raw.nine, 1);
                integerGap += 120;
                break;
            case 10:
                integerSound = voiceSoundPool.load(this, R.raw.ten, 1);
                integerGap += 60;
                break;
            case 11:
                integerSound = voiceSoundPool.load(this, R.raw.eleven, 1);
                integerGap += 180;
                break;
            case 12:
                integerSound = voiceSoundPool.load(this, R.raw.twelve, 1);
                integerGap += 175;
                break;
            case 13:
                integerSound = voiceSoundPool.load(this, R.raw.thirteen, 1);
                integerGap += 265;
                break;
            case 14:
                integerSound = voiceSoundPool.load(this, R.raw.fourteen, 1);
                integerGap += 290;
                break;
            case 15:
                integerSound = voiceSoundPool.load(this, R.raw.fifteen, 1);
                integerGap += 440;
                break;
            case 16:
                integerSound = voiceSoundPool.load(this, R.raw.sixteen, 1);
                integerGap += 370;
                break;
            case 17:
                integerSound = voiceSoundPool.load(this, R.raw.seventeen, 1);
                integerGap += 400;
                break;
            case 18:
                integerSound = voiceSoundPool.load(this, R.raw.eighteen, 1);
                integerGap += 235;
                break;
            case 19:
                integerSound = voiceSoundPool.load(this, R.raw.nineteen, 1);
                integerGap += 280;
                break;
            case 20:
                integerSound = voiceSoundPool.load(this, R.raw.twenty, 1);
                break;
            default:
                integerSound = voiceSoundPool.load(this, R.raw.over_twenty, 1);
                integerGap += 430;
                break;
        }
        return integerSound;
    }

    /**
     * Digits 1 to 9 have their own clip, and any other value, 0 included, plays the zero clip with
     * 430 ms. decimalGap is reset to 200 each call; for example, 5 gives 300 ms.
     */
    public final int loadDecimalSound(int decimalPart) {
        int decimalSound;
        decimalGap = 200L;
        switch (decimalPart) {
            case 1:
                decimalSound = voiceSoundPool.load(this, R.raw.one, 1);
                decimalGap += 70;
                break;
            case 2:
                decimalSound = voiceSoundPool.load(this, R.raw.two, 1);
                decimalGap += 70;
                break;
            case 3:
                decimalSound = voiceSoundPool.load(this, R.raw.three, 1);
                decimalGap += 40;
                break;
            case 4:
                decimalSound = voiceSoundPool.load(this, R.raw.four, 1);
                decimalGap += 60;
                break;
            case 5:
                decimalSound = voiceSoundPool.load(this, R.raw.five, 1);
                decimalGap += 100;
                break;
            case 6:
                decimalSound = voiceSoundPool.load(this, R.raw.six, 1);
                decimalGap += 120;
                break;
            case 7:
                decimalSound = voiceSoundPool.load(this, R.raw.sevn, 1);
                decimalGap += 180;
                break;
            case 8:
                decimalSound = voiceSoundPool.load(this, R.raw.eight, 1);
                break;
            case 9:
                decimalSound = voiceSoundPool.load(this, R.raw.nine, 1);
                decimalGap += 120;
                break;
            default:
                decimalSound = voiceSoundPool.load(this, R.raw.zero, 1);
                decimalGap += 230;
                break;
        }
        return decimalSound;
    }

    @SuppressLint("MissingPermission")
    public final void requestLocationUpdates() {
        if (ContextCompat.checkSelfPermission(GpsAndClockService.this, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        //update GPS
        //location request options
        LocationRequest locRequest = locationRequest;
        Looper looper = Looper.myLooper();
        Preconditions.checkNotNull(looper, "invalid null looper");
        String listenerType = com.google.android.gms.location.LocationListener.class.getSimpleName();
        Preconditions.checkNotNull(locationListener, "Listener must not be null");
        // The holder's listenerKey, built from locationListener and the type name, is what
        // removeLocationUpdates matches later.
        ListenerHolder holder = new ListenerHolder<>(looper, locationListener, listenerType);

        LocationRelay relay = new LocationRelay(client, holder);
        RequestUpdatesCall requestUpdates = new RequestUpdatesCall(relay, locRequest);

        // Pairs the register call with the relay as its unregister side, under one method key.
        RegistrationMethods registrationMethods = new RegistrationMethods<>();
        registrationMethods.register = requestUpdates;
        registrationMethods.unregister = relay;
        registrationMethods.holder = holder;
        registrationMethods.methodKey = 2436;

        ListenerHolder.ListenerKey listenerKey = holder.listenerKey;
        Preconditions.checkNotNull(listenerKey, "Key must not be null");
        RegisterListenerMethod registerMethod = new RegisterListenerMethod(registrationMethods, registrationMethods.holder, registrationMethods.methodKey);
        UnregisterListenerMethod unregisterMethod = new UnregisterListenerMethod(registrationMethods, listenerKey);
        Preconditions.checkNotNull(registrationMethods.holder.listenerKey, "Listener has already been released.");

        GoogleApiManager manager = client.apiManager;

        TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
        // The completion source is prepared before the registration message is posted.
        manager.prepareRegistration(taskCompletionSource, registrationMethods.methodKey, client);
        RegisterListenerCall registerCall = new RegisterListenerCall(new ListenerRegistration(registerMethod, unregisterMethod), taskCompletionSource);
        Handler handler = manager.handler;
        // Posts the registration to the manager's handler, so registration happens later and not
        // inside this call.
        handler.sendMessage(handler.obtainMessage(8, new RegistrationMessage(registerCall, manager.callCounter.get(), client)));

        taskCompletionSource.getTask();

    }

    /**
     * Builds a key from the same listener object and type name that requestLocationUpdates used,
     * so it refers to that registration.
     */
    public final void removeLocationUpdates() {
        String listenerType = com.google.android.gms.location.LocationListener.class.getSimpleName();
        Preconditions.checkNotNull(locationListener, "Listener must not be null");
        Preconditions.checkNotEmpty(listenerType, "Listener type must not be empty");
        client.doUnregisterEventListener(new ListenerHolder.ListenerKey<>(locationListener, listenerType), 2418).continueWith(Runnable::run, IgnoreRemovalResult.continuation);
    }

    /**
     * Runs on a worker thread because of its sleeps. For example, 7.46 km/h splits into 7 and 4
     * and is spoken as "seven point four". It then speaks the average 1800 ms later if
     * voiceAvgSpeed is set.
     */
    public final void announceCurrentSpeed() {
        if (stopped) return;
        int currentSpeedSound = voiceSoundPool.load(this, R.raw.current_speed, 1);
        int integerPart = (int)Math.floor(currentSpeed);
        // The tenths digit is truncated, not rounded, so 7.49 still gives 4.
        int decimalPart = (int)((currentSpeed - Math.floor(currentSpeed)) * 10.0);
        int integerSound = loadIntegerSound(integerPart);
        int decimalSound = loadDecimalSound(decimalPart);
        try {
            // load is asynchronous; this pause gives the just-loaded clips time to decode before
            // the first play.
            Thread.sleep(150);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (stopped) return;
        playAnnouncement(false, currentSpeedSound, integerSound, decimalSound);
        if (voiceAvgSpeed) {
            try {
                Thread.sleep(1800);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            announceAverageSpeed();
        }
    }

    /**
     * Same sequence as announceCurrentSpeed but for avgSpeed, with the longer 1500 ms gap after
     * the label and no further chaining.
     */
    public final void announceAverageSpeed() {
        if (stopped) return;
        int averageSpeedSound = voiceSoundPool.load(this, R.raw.avg_speed, 1);
        int integerPart = (int)Math.floor(avgSpeed);
        int decimalPart = (int)(((double)avgSpeed - Math.floor((double)avgSpeed)) * 10.0);
        int integerSound = loadIntegerSound(integerPart);
        int decimalSound = loadDecimalSound(decimalPart);
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (stopped) return;
        playAnnouncement(true, averageSpeedSound, integerSound, decimalSound);
    }
}
