// Stand-in for Minecraft 1.21.1: the data version stamped into saved data.
package net.minecraft.world.level.storage;

public class DataVersion {
    private final int version;

    public DataVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
