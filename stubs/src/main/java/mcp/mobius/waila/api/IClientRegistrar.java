// Stand-in for WTHIT: client-side registration.
package mcp.mobius.waila.api;

public interface IClientRegistrar {
    <T> void body(IBlockComponentProvider provider, Class<T> clazz);
}
