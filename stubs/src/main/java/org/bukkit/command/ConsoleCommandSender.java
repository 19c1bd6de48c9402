// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {}
