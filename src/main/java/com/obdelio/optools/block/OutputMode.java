package com.obdelio.optools.block;

/** How the detector emits its signal while its target is active. */
public enum OutputMode {
    CONSTANT,
    PULSE;

    /**
     * Any id other than 1 falls back to CONSTANT, so bad ids never throw.
     */
    public static OutputMode byId(final int id) {
        return id == 1 ? PULSE : CONSTANT;
    }
}
