// Stand-in for WTHIT: a plugin's server-side entrypoint.
package mcp.mobius.waila.api;

public interface IWailaCommonPlugin {
    void register(ICommonRegistrar registrar);
}
