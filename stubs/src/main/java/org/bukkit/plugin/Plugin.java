// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.plugin;

public interface Plugin {}
