package com.obdelio.optools.block;

/**
 * Pure signal calculation for the online detector
 */
public final class OnlineSignalLogic {
    
    private OnlineSignalLogic() {
        //nothing to do here
    }

    /** Calculates the redstone output for the current tick. Pulse mode is timed from the activation tick. */
    public static int calculateSignal(
        final boolean active,
        final OutputMode mode,
        final int strength,
        final long currentTick,
        final long activationTick,
        final int intervalTicks,
        final int durationTicks,
        final boolean negated) {
        // Strength is clamped here as well, so callers may pass raw values.
        final int safeStrength = Math.clamp(strength, 1, 15);

        int normalSignal = 0;
        if (active) {
            if (mode == OutputMode.CONSTANT) { // Solid
                normalSignal = safeStrength;
            } else {
                // Same bounds as the block entity: interval of at least 2, and a duration from 1
                // up to interval - 1.
                final int interval = Math.max(2, intervalTicks);
                final int duration = Math.clamp(durationTicks, OnlineDetectorBlockEntity.MIN_TIME, interval - 1);
                // floorMod keeps the phase non-negative even if activationTick is ahead. With
                // interval 100 and duration 10, 205 ticks after activation gives phase 5, so the
                // signal is on.
                normalSignal = Math.floorMod(currentTick - activationTick, interval) < duration ? safeStrength : 0;
            }
        }

        // Negation gives full strength whenever the normal signal is 0, including while inactive
        // and in pulse gaps.
        return negated ? (normalSignal == 0 ? safeStrength : 0) : normalSignal;
    }
}
