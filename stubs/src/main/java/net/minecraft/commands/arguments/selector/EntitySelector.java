// Stand-in for Minecraft 1.21.1: a player name or @s, resolved against the command source.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String text;

    public EntitySelector(String text) {
        this.text = text;
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        // Resolves just a name or @s; Minecraft also resolves @p, @r and filters.
        ServerPlayer player = "@s".equals(text) ? source.getPlayer() : source.getServer().getPlayerList().getPlayerByName(text);
        if (player == null) {
            throw EntityArgument.NO_PLAYERS_FOUND.create();
        }
        return player;
    }
}
