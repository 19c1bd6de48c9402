// Stand-in for the Bukkit API, which no reachable registry serves.
// Its static calls go to the stand-in server that is running.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

import standin.StandInInventory;
import standin.StandInServer;

public final class Bukkit {

    private Bukkit() {}

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return StandInServer.current.dispatchCommand(sender, commandLine);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return StandInServer.current.console;
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        // This stub ignores owner and accepts any size; Bukkit requires a multiple of 9.
        return new StandInInventory(size, title);
    }

    public static PluginManager getPluginManager() {
        return StandInServer.current;
    }
}
