/*
 * Enables the plugin and serves /tokens. onEnable stores this instance in the static plugin field,
 * writes the default config and registers the Events listener. onCommand then builds a chest whose
 * size and title come from Options and fills it from the Shop section. The field has to be set
 * before anything calls Utils, because every Utils method reads the config through it.
 */
package me.AldeTo.ServerTokens;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class: it keeps the config that Utils and Events read, and opens the shop.
 */
public class Main extends JavaPlugin {

    // The enabled plugin, whose config Utils reads
    static Main plugin;

    @Override
    public void onEnable() {
        plugin = this;
        // Write the default config.yml into the data folder the first time
        saveDefaultConfig();
        Bukkit.getPluginManager().registerEvents(new Events(this), this);
    }

    // /tokens opens the shop
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only players can open the shop, as only players can buy in it
        if (!cmd.getName().equalsIgnoreCase("tokens") || !(sender instanceof Player)) return true;
        Player p = (Player) sender;
        // The title is the one Events.onClick recognises the shop by
        Inventory shop = Bukkit.createInventory(null, Utils.numSlots(), ChatColor.translateAlternateColorCodes('&', getConfig().getString("Options.Title")));
        // Put each shop entry's item in its slot
        for (int i = 0; i < Utils.numSlots(); i++) {
            if (getConfig().contains("Shop." + i)) shop.setItem(i, new ItemStack(Material.matchMaterial(getConfig().getString("Shop." + i + ".Item")), 1));
        }
        p.openInventory(shop);
        return true;
    }
}
