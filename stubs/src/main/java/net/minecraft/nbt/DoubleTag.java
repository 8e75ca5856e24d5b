// Stand-in for Minecraft 1.21.1: a double NBT value.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.DoubleBinaryTag;

public record DoubleTag(double value) implements Tag {
    /**
     * Always a new tag here, whereas Minecraft hands back one shared tag for zero.
     */
    public static DoubleTag valueOf(double value) {
        return new DoubleTag(value);
    }

    @Override
    public BinaryTag nbt() {
        return DoubleBinaryTag.doubleBinaryTag(value);
    }
}
