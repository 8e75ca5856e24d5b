// Stand-in for Minecraft 1.21.1: one player's client, with its screen and its own mod list.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModList;

public class Minecraft {
    /** Stand-in: the GUI-scaled window size every screen is laid out in. */
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;
    private static Minecraft instance;
    public final Font font = new Font();
    public Screen screen;
    /** Stand-in: the server-side player this client plays, who sends its server-bound packets. */
    public ServerPlayer player;
    /** Stand-in: the mods installed on this client. */
    public final ModList modList;

    public Minecraft(ModList modList) {
        this.modList = modList;
    }

    /** The client whose work is running now, or null on the server side. */
    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen newScreen) {
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** Stand-in: runs client-side work with this client current. */
    public void run(Runnable work) {
        Minecraft previous = instance;
        instance = this;
        try {
            work.run();
        } finally {
            instance = previous;
        }
    }
}
