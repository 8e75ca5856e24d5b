// Stand-in for FTB Teams: a party and its members.
package dev.ftb.mods.ftbteams.api;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Team {
    private final MinecraftServer server;
    private final Set<UUID> members = new HashSet<>();

    Team(MinecraftServer server) {
        this.server = server;
    }

    public Set<UUID> getMembers() {
        return members;
    }

    public Collection<ServerPlayer> getOnlineMembers() {
        return server.getPlayerList().getPlayers().stream().filter(player -> members.contains(player.getUUID())).toList();
    }
}
