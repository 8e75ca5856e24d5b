// Stand-in for FTB Teams: the entry point to its team manager.
package dev.ftb.mods.ftbteams.api;

import net.minecraft.server.MinecraftServer;

public final class FTBTeamsAPI {
    private static final API INSTANCE = new API();

    private FTBTeamsAPI() {
    }

    public static API api() {
        return INSTANCE;
    }

    public static final class API {
        private TeamManager manager;

        public boolean isManagerLoaded() {
            return manager != null;
        }

        public TeamManager getManager() {
            return manager;
        }

        /** Stand-in: loads the team manager for a starting server, as FTB Teams does. */
        public void loadManager(MinecraftServer server) {
            manager = new TeamManager(server);
        }
    }
}
