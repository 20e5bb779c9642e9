/*
 * Runs the ten-second lead on a background thread. Each second it posts a main-looper step that
 * sets the service's remaining time to 10 s, 9 s, down to 1 s and refreshes the countdown; after
 * the last sleep it posts startRun. cancel() both interrupts the sleep and sets a flag that every
 * posted step checks, because steps already queued on the main looper would otherwise still run
 * and could start a countdown after the service is gone.
 */
package tracker;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import stepn.sidekick.stepnsidekick.GpsAndClockService;
import stepn.sidekick.stepnsidekick.R;

/**
 * The ten-second lead before the countdown. It sleeps on its own thread, but hands each step to
 * the main looper, since the service's notification and its CountDownTimer belong there.
 */
public class TenSecTimerThread implements Runnable {
    public final GpsAndClockService service;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Thread thread;
    // Set when the service goes away, so no step that is already posted starts a countdown.
    public volatile boolean cancelled;

    public TenSecTimerThread(GpsAndClockService service) {
        this.service = service;
    }

    public final void start() {
        thread = new Thread(this);
        thread.start();
    }

    public final void cancel() {
        cancelled = true;
        // Before start() there is no thread to interrupt; the flag alone then blocks anything
        // posted later.
        if (thread != null) thread.interrupt();
    }

    @Override
    public void run() {
        for (int secondsLeft = 10; secondsLeft > 0; secondsLeft--) {
            final long timeLeft = secondsLeft * 1000L;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) return;
                    service.timeRemaining = timeLeft;
                    service.updateCountdown();
                }
            });
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt means the lead was cancelled, so the thread returns without posting
                // startRun and no countdown begins.
                return;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) return;
                startRun();
            }
        });
    }

    /**
     * Starts the countdown as onStartCommand does for a run without a lead: energy x 5 min plus
     * 31 s, the start sound and the Pause action.
     */
    public final void startRun() {
        service.tenSecDone = true;
        // With energy 2.0, 2 x 5 x 60 x 1000 = 600000, plus 31000 gives 631000 ms, shown as 10:31.
        service.timeRemaining = (long)(service.energy * 5.0 * 60.0 * 1000.0) + 31000;
        Intent pauseIntent = new Intent("stepnsidekick.modify_timer_br");
        pauseIntent.setPackage(service.getPackageName());
        pauseIntent.putExtra("timeMod", 0);
        // FLAG_IMMUTABLE keeps the timeMod extra as it is set here, and setPackage limits the
        // broadcast to this app's own receiver.
        PendingIntent pausePendingIntent = PendingIntent.getBroadcast(service, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE);
        service.notificationBuilder.addAction(0, service.getString(R.string.pause), pausePendingIntent);
        // The first tick renews the notification with the action.
        service.startCountdownTimer();
        service.countDownTimer.start();
        service.alertSoundPool.play(service.startSound, 1, 1, 0, 0, 1);
    }
}
