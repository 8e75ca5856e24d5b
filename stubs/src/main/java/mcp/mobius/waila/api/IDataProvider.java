// Stand-in for WTHIT: writes server-side data for the client's tooltip.
package mcp.mobius.waila.api;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface IDataProvider<T extends BlockEntity> {
    void appendData(IDataWriter data, IServerAccessor<T> accessor, IPluginConfig config);
}
