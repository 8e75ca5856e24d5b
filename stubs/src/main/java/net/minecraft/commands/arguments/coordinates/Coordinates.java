// Stand-in for Minecraft 1.21.1: typed coordinates, resolved against the command source.
package net.minecraft.commands.arguments.coordinates;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

@FunctionalInterface
public interface Coordinates {
    Vec3 getPosition(CommandSourceStack source);
}
