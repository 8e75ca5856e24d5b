// Stand-in for Minecraft 1.21.1: a client screen with a title and widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Stand-in: the widgets, in the order they were added. */
    public List<AbstractWidget> widgets() {
        return renderables;
    }

    /** Lays the screen out again: the widgets are cleared and init builds them anew. */
    public void init(Minecraft client, int newWidth, int newHeight) {
        minecraft = client;
        font = client.font;
        width = newWidth;
        height = newHeight;
        renderables.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    /**
     * Focuses nothing here; Minecraft focuses the given element.
     */
    protected void setInitialFocus(GuiEventListener listener) {
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    /**
     * Draws nothing here; Minecraft draws the screen background.
     */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (AbstractWidget widget : renderables) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }
    }
}
