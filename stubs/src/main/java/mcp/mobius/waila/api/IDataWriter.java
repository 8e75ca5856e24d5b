// Stand-in for WTHIT: the data being written.
package mcp.mobius.waila.api;

import net.minecraft.nbt.CompoundTag;

@FunctionalInterface
public interface IDataWriter {
    CompoundTag raw();
}
