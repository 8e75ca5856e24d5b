// Stand-in for Brigadier: a whole-number argument with a lower bound.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

public final class IntegerArgumentType implements ArgumentType<Integer> {
    private static final DynamicCommandExceptionType INVALID = new DynamicCommandExceptionType(value -> () -> "Invalid integer '" + value + "'");
    /**
     * Brigadier's message also names the value found.
     */
    private static final DynamicCommandExceptionType TOO_LOW = new DynamicCommandExceptionType(value -> () -> "Integer must not be less than " + value);
    private final int minimum;

    private IntegerArgumentType(int minimum) {
        this.minimum = minimum;
    }

    public static IntegerArgumentType integer(int min) {
        return new IntegerArgumentType(min);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        // Reads to a space, so "+5" parses here, unlike Brigadier.
        String text = reader.readUnquotedString();
        int value;
        try {
            value = Integer.parseInt(text);
        } catch (NumberFormatException exception) {
            throw INVALID.create(text);
        }
        if (value < minimum) {
            throw TOO_LOW.create(minimum);
        }
        return value;
    }
}
