// Stand-in for WTHIT: the data the server wrote.
package mcp.mobius.waila.api;

import net.minecraft.nbt.CompoundTag;

@FunctionalInterface
public interface IDataReader {
    CompoundTag raw();
}
