package tracker;

import android.media.SoundPool;

import stepn.sidekick.stepnsidekick.GpsAndClockService;
import stepn.sidekick.stepnsidekick.R;

/**
 * Counts the last seconds aloud. Its caller is the countdown's tick at three seconds left, which
 * passes true for lastSeconds: the three, two and one clips follow a second apart from there.
 */
public class AnnounceThread implements Runnable {
    public final GpsAndClockService service;
    public final boolean lastSeconds;

    public AnnounceThread(GpsAndClockService service, boolean lastSeconds) {
        this.service = service;
        this.lastSeconds = lastSeconds;
    }

    @Override
    public void run() {
        SoundPool voice = service.voiceSoundPool;
        if (!lastSeconds || !service.voiceCountdown || service.stopped || voice == null) return;
        int[] clips = {
                voice.load(service, R.raw.three, 1),
                voice.load(service, R.raw.two, 1),
                voice.load(service, R.raw.one, 1)};
        // The first sleep lets the clips load; the later ones keep them a second apart.
        long gap = 150;
        for (int clip : clips) {
            try {
                Thread.sleep(gap);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (service.stopped) return;
            voice.play(clip, 1, 1, 0, 0, 1);
            gap = 1000;
        }
    }
}
