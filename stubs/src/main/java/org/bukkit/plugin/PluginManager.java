// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    /** Calls each public @EventHandler method of the listener with every event of its one parameter type. */
    void registerEvents(Listener listener, Plugin plugin);
}
