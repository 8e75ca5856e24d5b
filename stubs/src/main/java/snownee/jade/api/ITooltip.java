// Stand-in for Jade: the tooltip being built.
package snownee.jade.api;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface ITooltip {
    void add(Component component);
}
