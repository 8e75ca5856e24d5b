package com.obdelio.optools.compat.teams;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** Isolates every direct reference to optional FTB Teams classes. */
public interface OptionalTeamProvider {
    /**
     * Every query in both implementations answers false when no team data applies to this
     * server.
     */
    boolean isAvailable(MinecraftServer server);

    boolean hasOnlineMember(MinecraftServer server, UUID owner);

    boolean areTeammates(MinecraftServer server, UUID owner, UUID candidate);
}
