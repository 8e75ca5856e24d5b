// Stand-in for Minecraft 1.21.1: a block's sounds; sound is not rebuilt.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType METAL = new SoundType();
}
