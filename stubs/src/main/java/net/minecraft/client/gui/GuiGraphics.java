// Stand-in for Minecraft 1.21.1: the renderer is not rebuilt; drawing collects the text and tooltips drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    /** Stand-in: each drawn text as "x,y text". */
    public final List<String> drawn = new ArrayList<>();
    /** Stand-in: the tooltip lines drawn. */
    public final List<String> tooltip = new ArrayList<>();

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        drawn.add(x + "," + y + " " + text.getString());
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void renderTooltip(Font font, List<FormattedCharSequence> lines, int mouseX, int mouseY) {
        lines.forEach(line -> tooltip.add(line.text()));
    }
}
