// Stand-in for Minecraft 1.21.1: a float NBT value.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.FloatBinaryTag;

public record FloatTag(float value) implements Tag {
    /**
     * Always a new tag here, whereas Minecraft hands back one shared tag for zero.
     */
    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    @Override
    public BinaryTag nbt() {
        return FloatBinaryTag.floatBinaryTag(value);
    }
}
