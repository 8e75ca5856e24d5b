/*
 * Answers team questions about a detector owner by asking the FTB Teams manager, and is reached
 * only through the OptionalTeamProvider interface. Each query first resolves the owner's team
 * through ownerTeam, and it answers false whenever no team is found.
 */
package com.obdelio.optools.compat.ftbteams;

import com.obdelio.optools.compat.teams.OptionalTeamProvider;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** Adapter loaded reflectively only when FTB Teams is installed. */
public final class FtbTeamsProvider implements OptionalTeamProvider {

    @Override
    public boolean isAvailable(MinecraftServer server) {
        return FTBTeamsAPI.api().isManagerLoaded() && FTBTeamsAPI.api().getManager().getServer() == server;
    }

    @Override
    public boolean hasOnlineMember(MinecraftServer server, UUID owner) {
        return ownerTeam(server, owner).map(team -> !team.getOnlineMembers().isEmpty()).orElse(false);
    }

    @Override
    public boolean areTeammates(MinecraftServer server, UUID owner, UUID candidate) {
        return ownerTeam(server, owner).map(team -> team.getMembers().contains(candidate)).orElse(false);
    }

    /**
     * The manager's server is compared by identity, so a manager bound to another server instance
     * gives no team. A loaded manager with no team for the owner also gives empty.
     */
    private static Optional<Team> ownerTeam(MinecraftServer server, UUID owner) {
        if (!FTBTeamsAPI.api().isManagerLoaded()) {
            return Optional.empty();
        }

        TeamManager manager = FTBTeamsAPI.api().getManager();
        return manager.getServer() == server ? manager.getTeamForPlayerID(owner) : Optional.empty();
    }
}
