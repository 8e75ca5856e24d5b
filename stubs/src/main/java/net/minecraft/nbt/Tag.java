// Stand-in for Minecraft 1.21.1: an NBT value, kept as an adventure-nbt tag.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.BinaryTag;

public interface Tag {
    int TAG_DOUBLE = 6;
    int TAG_FLOAT = 5;
    int TAG_COMPOUND = 10;

    BinaryTag nbt();
}
