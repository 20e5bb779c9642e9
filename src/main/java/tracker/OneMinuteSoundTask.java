/*
 * Waits 150 ms for a freshly loaded voice clip, then plays it once on the service's voice pool,
 * unless the run has stopped in the meantime.
 */
package tracker;

import stepn.sidekick.stepnsidekick.GpsAndClockService;

/**
 * Plays the one-minute warning, loaded just before, once the clip has had time to load.
 * ThirtySecondsSoundTask plays the thirty-second warning through it.
 */
public class OneMinuteSoundTask implements Runnable {
    public final GpsAndClockService service;
    public final int sound;

    public OneMinuteSoundTask(GpsAndClockService service, int sound) {
        this.service = service;
        this.sound = sound;
    }

    @Override
    public void run() {
        // SoundPool.load returns before the sample is ready, so wait as the other announcements do.
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the clip still plays unless the service
            // has stopped.
            Thread.currentThread().interrupt();
        }
        if (!service.stopped) service.voiceSoundPool.play(sound, 1, 1, 0, 0, 1);
    }
}
