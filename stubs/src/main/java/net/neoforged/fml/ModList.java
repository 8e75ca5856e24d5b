// Stand-in for NeoForge 21.1 (FML): the loaded mods, the server's or, during client work, that client's.
package net.neoforged.fml;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforgespi.language.IModInfo;

public class ModList {
    private static ModList server;
    private final List<IModInfo> mods;

    public ModList(List<IModInfo> mods) {
        this.mods = List.copyOf(mods);
    }

    public static ModList get() {
        Minecraft client = Minecraft.getInstance();
        return client != null ? client.modList : server;
    }

    /** Stand-in: the mod list the game loaded. */
    public static void setServer(ModList loaded) {
        server = loaded;
    }

    public List<IModInfo> getMods() {
        return mods;
    }

    public boolean isLoaded(String modId) {
        return mods.stream().anyMatch(mod -> mod.getModId().equals(modId));
    }
}
