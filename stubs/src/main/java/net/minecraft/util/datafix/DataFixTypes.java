// Stand-in for Minecraft 1.21.1: kinds of saved data; data fixing is not rebuilt and hands the tag back.
package net.minecraft.util.datafix;

import com.mojang.datafixers.DataFixer;

import net.minecraft.nbt.CompoundTag;

public enum DataFixTypes {
    PLAYER;

    public CompoundTag updateToCurrentVersion(DataFixer fixer, CompoundTag tag, int version) {
        return tag;
    }
}
