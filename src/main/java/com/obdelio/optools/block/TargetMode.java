package com.obdelio.optools.block;

/** Which online condition should activate the detector. */
public enum TargetMode {
    OWNER,
    TEAM;

    /**
     * Any id other than 1 falls back to OWNER, so bad ids never throw.
     */
    public static TargetMode byId(final int id) {
        return id == 1 ? TEAM : OWNER;
    }
}
