// Stand-in for Minecraft 1.21.1: the game's version constants.
package net.minecraft;

import net.minecraft.world.level.storage.DataVersion;

public final class SharedConstants {
    /** Minecraft 1.21.1 saves its data as version 3955. */
    private static final WorldVersion CURRENT = () -> new DataVersion(3955);

    private SharedConstants() {
    }

    public static WorldVersion getCurrentVersion() {
        return CURRENT;
    }
}
