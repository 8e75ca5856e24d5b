/*
 * Picks one team provider when this class is first initialised and routes the three static queries
 * to it. The FTB-backed provider is named only as a string and created reflectively. Its
 * references to FTB Teams classes are therefore resolved only after ModList confirms that the mod
 * is loaded. If the mod is absent, or creating the provider fails, a provider that answers false
 * to every query is used instead.
 */
package com.obdelio.optools.compat.teams;

import com.obdelio.optools.OpTools;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;

/** Loads the FTB Teams integration only when the optional mod is installed. */
public final class OptionalTeams {

    private static final String FTB_TEAMS_MOD_ID = "ftbteams";
    private static final String FTB_PROVIDER_CLASS =
        "com.obdelio.optools.compat.ftbteams.FtbTeamsProvider";
    /**
     * Set during class initialisation, so the choice is made once per run and never re-evaluated.
     */
    private static final OptionalTeamProvider PROVIDER = loadProvider();

    private OptionalTeams() {}

    public static boolean isFtbTeamsActive(MinecraftServer server) {
        return PROVIDER.isAvailable(server);
    }

    public static boolean hasOnlineMember(MinecraftServer server, UUID owner) {
        return PROVIDER.hasOnlineMember(server, owner);
    }

    public static boolean areTeammates(MinecraftServer server, UUID owner, UUID candidate) {
        return PROVIDER.areTeammates(server, owner, candidate);
    }

    private static OptionalTeamProvider loadProvider() {
        if (!ModList.get().isLoaded(FTB_TEAMS_MOD_ID)) {
            return UnavailableTeamProvider.INSTANCE;
        }

        try {
            Class<?> providerClass = Class.forName(FTB_PROVIDER_CLASS);
            return providerClass.asSubclass(OptionalTeamProvider.class)
                .getDeclaredConstructor()
                .newInstance();
        } catch (ReflectiveOperationException | LinkageError ex) {
            // LinkageError is caught too, because a missing or incompatible FTB Teams class
            // surfaces as an error such as NoClassDefFoundError rather than as a checked
            // exception.
            OpTools.LOGGER.warn("FTB Teams is installed, but its optional integration could not be loaded", ex);
            return UnavailableTeamProvider.INSTANCE;
        }
    }

    private enum UnavailableTeamProvider implements OptionalTeamProvider {
        INSTANCE;

        @Override
        public boolean isAvailable(MinecraftServer server) {
            return false;
        }

        @Override
        public boolean hasOnlineMember(MinecraftServer server, UUID owner) {
            return false;
        }

        @Override
        public boolean areTeammates(MinecraftServer server, UUID owner, UUID candidate) {
            return false;
        }
    }
}
