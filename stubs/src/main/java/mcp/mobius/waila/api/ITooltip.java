// Stand-in for WTHIT: the tooltip being built.
package mcp.mobius.waila.api;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface ITooltip {
    void addLine(Component line);
}
