// Stand-in for Brigadier: parses a typed command against the registered trees and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    /**
     * This stub raises this one message for every failed parse, unlike Brigadier, which says
     * "Unknown command" or "Incorrect argument for command".
     */
    private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(() -> "Unknown or incomplete command");
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Returns nothing here, where Brigadier returns the built command node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = find(roots, new StringReader(input), source, arguments);
        return command.run(new CommandContext<>(source, arguments));
    }

    /** Tries each node the source may use; of the failures, the one that read furthest is thrown. */
    private Command<S> find(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException error = UNKNOWN.create();
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.getRequirement().test(source)) {
                continue;
            }
            try {
                Object value = node.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw UNKNOWN.create();
                }
                arguments.put(node.getName(), value);
                if (!reader.canRead()) {
                    if (node.getCommand() == null) {
                        throw UNKNOWN.create();
                    }
                    return node.getCommand();
                }
                reader.skip();
                return find(node.getArguments(), reader, source, arguments);
            } catch (CommandSyntaxException exception) {
                if (exception.getCursor() < 0) {
                    exception.setCursor(reader.getCursor());
                }
                if (exception.getCursor() >= error.getCursor()) {
                    error = exception;
                }
                reader.setCursor(start);
            }
        }
        throw error;
    }
}
