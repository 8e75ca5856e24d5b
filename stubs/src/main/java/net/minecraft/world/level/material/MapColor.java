// Stand-in for Minecraft 1.21.1: a block's colour on maps.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor METAL = new MapColor(0xA7A7A7);
    public final int col;

    public MapColor(int col) {
        this.col = col;
    }
}
