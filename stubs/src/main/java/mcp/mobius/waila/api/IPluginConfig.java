// Stand-in for WTHIT: plugin options.
package mcp.mobius.waila.api;

public interface IPluginConfig {
}
