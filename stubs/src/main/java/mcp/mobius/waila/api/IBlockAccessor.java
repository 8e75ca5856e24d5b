// Stand-in for WTHIT: the looked-at block on the client.
package mcp.mobius.waila.api;

@FunctionalInterface
public interface IBlockAccessor {
    IDataReader getData();
}
