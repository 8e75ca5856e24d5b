// Stand-in for Brigadier: a decimal argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public final class FloatArgumentType implements ArgumentType<Float> {
    private static final DynamicCommandExceptionType INVALID = new DynamicCommandExceptionType(value -> () -> "Invalid float '" + value + "'");

    public static FloatArgumentType floatArg() {
        return new FloatArgumentType();
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        // Reads to a space, so "1e3" or "NaN" parse here, unlike Brigadier.
        String text = reader.readUnquotedString();
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException exception) {
            throw INVALID.create(text);
        }
    }
}
