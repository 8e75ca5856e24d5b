// Stand-in for Minecraft 1.21.1: a list of NBT values of one type.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.ListBinaryTag;

public class ListTag implements Tag {
    private ListBinaryTag nbt;

    public ListTag() {
        this(ListBinaryTag.empty());
    }

    ListTag(ListBinaryTag nbt) {
        this.nbt = nbt;
    }

    @Override
    public ListBinaryTag nbt() {
        return nbt;
    }

    public boolean add(Tag value) {
        nbt = nbt.add(value.nbt());
        return true;
    }

    public int size() {
        return nbt.size();
    }

    public double getDouble(int index) {
        return nbt.getDouble(index);
    }

    public float getFloat(int index) {
        return nbt.getFloat(index);
    }

    public CompoundTag getCompound(int index) {
        // Edits to the result don't reach this list, unlike Minecraft's stored element.
        return new CompoundTag(nbt.getCompound(index));
    }
}
