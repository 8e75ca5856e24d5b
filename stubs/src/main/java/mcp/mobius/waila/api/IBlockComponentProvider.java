// Stand-in for WTHIT: adds tooltip lines for a block.
package mcp.mobius.waila.api;

public interface IBlockComponentProvider {
    default void appendBody(ITooltip tooltip, IBlockAccessor accessor, IPluginConfig config) {
    }
}
