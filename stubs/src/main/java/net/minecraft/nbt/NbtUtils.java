// Stand-in for Minecraft 1.21.1: NBT helpers.
package net.minecraft.nbt;

public final class NbtUtils {
    private NbtUtils() {
    }

    public static int getDataVersion(CompoundTag tag, int defaultValue) {
        // Any tag named DataVersion counts here, whereas Minecraft accepts only a numeric one.
        return tag.contains("DataVersion") ? tag.getInt("DataVersion") : defaultValue;
    }
}
