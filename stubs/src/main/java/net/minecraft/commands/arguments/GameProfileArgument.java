// Stand-in for Minecraft 1.21.1: an argument naming players, online or not (offline-mode profiles), or @a and @s.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerPlayer;

public class GameProfileArgument implements ArgumentType<GameProfileArgument.Result> {
    public static GameProfileArgument gameProfile() {
        return new GameProfileArgument();
    }

    public static Collection<GameProfile> getGameProfiles(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Result.class).getNames(context.getSource());
    }

    @Override
    public Result parse(StringReader reader) {
        String text = reader.readUnquotedString();
        return source -> {
            if ("@a".equals(text)) {
                // No players online gives an empty list here; Minecraft fails.
                return source.getServer().getPlayerList().getPlayers().stream().map(ServerPlayer::getGameProfile).toList();
            }
            ServerPlayer player = "@s".equals(text) ? source.getPlayer() : source.getServer().getPlayerList().getPlayerByName(text);
            if (player != null) {
                return List.of(player.getGameProfile());
            }
            if (text.startsWith("@")) {
                throw EntityArgument.NO_PLAYERS_FOUND.create();
            }
            // Unknown names get an offline-mode profile; Minecraft checks its profile cache and
            // fails.
            return List.of(new GameProfile(UUIDUtil.createOfflinePlayerUUID(text), text));
        };
    }

    @FunctionalInterface
    public interface Result {
        Collection<GameProfile> getNames(CommandSourceStack source) throws CommandSyntaxException;
    }
}
