// Stand-in for WTHIT: server-side registration.
package mcp.mobius.waila.api;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Unlike WTHIT's, takes no priority and registers only block data.
 */
public interface ICommonRegistrar {
    <BE extends BlockEntity> void blockData(IDataProvider<BE> provider, Class<? extends BE> clazz);
}
