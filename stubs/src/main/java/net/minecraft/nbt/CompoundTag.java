// Stand-in for Minecraft 1.21.1: a named map of NBT values.
package net.minecraft.nbt;

import java.util.UUID;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.minecraft.core.UUIDUtil;

public class CompoundTag implements Tag {
    private CompoundBinaryTag nbt;

    public CompoundTag() {
        this(CompoundBinaryTag.empty());
    }

    public CompoundTag(CompoundBinaryTag nbt) {
        this.nbt = nbt;
    }

    @Override
    public CompoundBinaryTag nbt() {
        return nbt;
    }

    public boolean contains(String key) {
        return nbt.get(key) != null;
    }

    public void put(String key, Tag value) {
        nbt = nbt.put(key, value.nbt());
    }

    public void putString(String key, String value) {
        nbt = nbt.putString(key, value);
    }

    public void putInt(String key, int value) {
        nbt = nbt.putInt(key, value);
    }

    public void putLong(String key, long value) {
        nbt = nbt.putLong(key, value);
    }

    public void putBoolean(String key, boolean value) {
        nbt = nbt.putBoolean(key, value);
    }

    public void putUUID(String key, UUID value) {
        nbt = nbt.putIntArray(key, UUIDUtil.uuidToIntArray(value));
    }

    public String getString(String key) {
        return nbt.getString(key);
    }

    public int getInt(String key) {
        return nbt.getInt(key);
    }

    public long getLong(String key) {
        return nbt.getLong(key);
    }

    public boolean getBoolean(String key) {
        return nbt.getBoolean(key);
    }

    public boolean hasUUID(String key) {
        return nbt.getIntArray(key).length == 4;
    }

    public UUID getUUID(String key) {
        return UUIDUtil.uuidFromIntArray(nbt.getIntArray(key));
    }

    public ListTag getList(String key, int type) {
        // Ignores type; Minecraft gives an empty list for another element type.
        return new ListTag(nbt.getList(key));
    }

    public CompoundTag getCompound(String key) {
        // Edits to the result, as to getList's, don't reach this tag; Minecraft returns the stored
        // tag itself.
        return new CompoundTag(nbt.getCompound(key));
    }
}
