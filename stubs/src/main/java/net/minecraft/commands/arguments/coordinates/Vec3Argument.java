// Stand-in for Minecraft 1.21.1: three coordinates, each absolute or ~relative to the source.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Coordinates> {
    private static final SimpleCommandExceptionType NOT_COMPLETE = new SimpleCommandExceptionType(Component.translatable("argument.pos3d.incomplete"));

    public static Vec3Argument vec3() {
        return new Vec3Argument();
    }

    public static Vec3 getVec3(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getPosition(context.getSource());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        String[] parts = new String[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead()) {
                    throw NOT_COMPLETE.create();
                }
                reader.skip();
            }
            parts[i] = reader.readUnquotedString();
            // Caret local coordinates are rejected here; Minecraft accepts them.
            if (parts[i].isEmpty() || !parts[i].matches("~?(-?[0-9]*\\.?[0-9]+)?")) {
                throw NOT_COMPLETE.create();
            }
        }
        return source -> new Vec3(coordinate(parts[0], source.getPosition().x), coordinate(parts[1], source.getPosition().y),
            coordinate(parts[2], source.getPosition().z));
    }

    private static double coordinate(String text, double origin) {
        if (!text.startsWith("~")) {
            // Whole x and z values stay as typed; Minecraft's vec3() adds 0.5 to them to centre on
            // the block.
            return Double.parseDouble(text);
        }
        return origin + (text.length() == 1 ? 0 : Double.parseDouble(text.substring(1)));
    }
}
