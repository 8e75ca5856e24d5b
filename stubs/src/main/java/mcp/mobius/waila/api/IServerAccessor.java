// Stand-in for WTHIT: the looked-at object on the server.
package mcp.mobius.waila.api;

@FunctionalInterface
public interface IServerAccessor<T> {
    T getTarget();
}
