/*
 * Plays its clip with the same wait and stop check as the one-minute task; only the type differs.
 */
package tracker;

import stepn.sidekick.stepnsidekick.GpsAndClockService;

/**
 * Plays the thirty-second warning, loaded just before, the same way as the one-minute warning.
 */
public class ThirtySecondsSoundTask extends OneMinuteSoundTask {
    public ThirtySecondsSoundTask(GpsAndClockService service, int sound) {
        super(service, sound);
    }
}
