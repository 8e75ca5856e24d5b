// Stand-in for Jade: plugin options.
package snownee.jade.api.config;

public interface IPluginConfig {
}
