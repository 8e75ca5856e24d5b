/*
 * Defines the client-mods subcommand. It resolves one online player argument and passes the query
 * to ClientModQueryService; the result arrives later, through that service's reply or timeout
 * handling.
 */
package com.obdelio.optools.command;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import javax.annotation.Nonnull;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

/** Registers the server command that requests a player's client mod list. */
public final class ClientModsCommand {
    private ClientModsCommand() {
    }

    /** Builds the operator-only {@code /optools client-mods <player>} query command. */
    public static ArgumentBuilder<CommandSourceStack, ?> register() {
        return Commands.literal("client-mods")
                .then(Commands.argument("player", EntityArgument.player())
                        .executes(ClientModsCommand::query));
    }

    /**
     * getPlayer throws a CommandSyntaxException if the selector matches no player. Returning 1
     * means only that the probe was sent, not that a reply arrived.
     */
    private static int query(@Nonnull final CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        final ServerPlayer player = EntityArgument.getPlayer(context, "player");
        ClientModQueryService.request(context.getSource(), player);
        return 1;
    }
}
