// Stand-in for FTB Teams: one server's parties.
package dev.ftb.mods.ftbteams.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class TeamManager {
    private final MinecraftServer server;
    private final Map<String, Team> parties = new HashMap<>();

    TeamManager(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Optional<Team> getTeamForPlayerID(UUID player) {
        return parties.values().stream().filter(team -> team.getMembers().contains(player)).findFirst();
    }

    /** Stand-in: the player leaves any party and joins the named one, made if new. */
    public void joinParty(String name, UUID player) {
        parties.values().forEach(team -> team.getMembers().remove(player));
        parties.computeIfAbsent(name, ignored -> new Team(server)).getMembers().add(player);
    }
}
