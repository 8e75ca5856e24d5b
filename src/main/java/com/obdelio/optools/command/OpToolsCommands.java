package com.obdelio.optools.command;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

/**
 * Central registration point for OpTools command trees; each child command owns its own syntax and logic.
 */
public final class OpToolsCommands {

    private OpToolsCommands() {
    }

    /** Registers all operator-only command trees under the common /optools root. */
    public static void register(final CommandDispatcher<CommandSourceStack> dispatcher) {
        // Permission level 2 on the root gates every subcommand. Children add no checks, so
        // anything attached here inherits the operator requirement.
        dispatcher.register(Commands.literal("optools")
                .requires(source -> source.hasPermission(2))
                .then(ClientModsCommand.register())
                .then(OfflineTeleportCommand.register())
                .then(SeenCommand.register()));
    }
}
