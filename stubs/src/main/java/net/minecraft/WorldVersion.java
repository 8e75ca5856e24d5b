// Stand-in for Minecraft 1.21.1: the version of a game build.
package net.minecraft;

import net.minecraft.world.level.storage.DataVersion;

public interface WorldVersion {
    DataVersion getDataVersion();
}
