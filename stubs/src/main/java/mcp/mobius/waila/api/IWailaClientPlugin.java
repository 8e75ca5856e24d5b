// Stand-in for WTHIT: a plugin's client-side entrypoint.
package mcp.mobius.waila.api;

public interface IWailaClientPlugin {
    void register(IClientRegistrar registrar);
}
