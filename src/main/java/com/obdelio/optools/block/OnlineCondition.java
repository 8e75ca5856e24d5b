/*
 * Decides whether a detector's target counts as online and whether a player may change a
 * detector's settings. Both checks combine the stored owner UUID, the owner's last known name for
 * vanilla scoreboard teams, and the optional teams integration through OptionalTeams.
 */
package com.obdelio.optools.block;

import com.obdelio.optools.compat.teams.OptionalTeams;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;

import org.jetbrains.annotations.Nullable;

/** Determines whether a detector's configured condition is currently satisfied. */
public final class OnlineCondition {

    private OnlineCondition() {
        //Nothing to do here
    }

    /**
     * True when the specific configured owner is online, or a member of that owner's team is online.
     * Team mode looks up the team through the configured owner's name.
     */
    public static boolean isActive(final MinecraftServer server, final @Nullable UUID owner, @Nonnull final String ownerName, final TargetMode mode) {
        if (owner == null) {
            return false;
        }

        final ServerPlayer ownerPlayer = server.getPlayerList().getPlayer(owner);
        // Owner mode ignores teams entirely; only the owner's own presence counts.
        if (mode == TargetMode.OWNER) { return ownerPlayer != null; }

        // The team lookup uses the stored name rather than the UUID, so it depends on that name
        // being current.
        final PlayerTeam team = server.getScoreboard().getPlayersTeam(ownerName);
        final boolean vanillaTeamOnline = team != null && server.getPlayerList().getPlayers().stream()
            .anyMatch(player -> team.getPlayers().contains(player.getScoreboardName()));
        return ownerPlayer != null || vanillaTeamOnline || OptionalTeams.hasOnlineMember(server, owner);
    }

    public static boolean mayConfigure(final ServerPlayer player, final OnlineDetectorBlockEntity detector) {
        // Operators at permission level 2 and the owner may always configure.
        if (player.hasPermissions(2) || player.getUUID().equals(detector.getOwner())) { return true; }
        final UUID owner = detector.getOwner();
        // Other players qualify only in team mode, as scoreboard or optional-teams teammates of
        // the owner.
        if (detector.getTargetMode() != TargetMode.TEAM || owner == null) { return false; }

        final MinecraftServer server = player.getServer();
        if (server == null) {return false;}
        
        final String ownerName = detector.getOwnerName();
        if (ownerName == null) {return false;}
        
        final PlayerTeam ownerTeam = server.getScoreboard().getPlayersTeam(ownerName);
        final PlayerTeam playerTeam = server.getScoreboard().getPlayersTeam(player.getScoreboardName());
        
        // Identity comparison works because the scoreboard returns its own team instance for each
        // name.
        return (ownerTeam != null && ownerTeam == playerTeam) || OptionalTeams.areTeammates(server, owner, player.getUUID());
    }
}
