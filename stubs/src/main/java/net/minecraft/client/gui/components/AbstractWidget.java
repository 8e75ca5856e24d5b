// Stand-in for Minecraft 1.21.1: a positioned screen widget with a label and an optional tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    public boolean visible = true;
    public boolean active = true;
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private Component message;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    /** Draws the widget's text; a hovered widget also shows its tooltip. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) {
            return;
        }
        renderWidget(graphics);
        // Only hovering shows the tooltip, and it is recorded as text in graphics.tooltip;
        // Minecraft's widget also shows it when focused from the keyboard.
        if (tooltip != null && mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height) {
            graphics.tooltip.add(tooltip.getMessage().getString());
        }
    }

    protected abstract void renderWidget(GuiGraphics graphics);
}
