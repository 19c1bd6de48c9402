/*
 * Static readers of the plugin's config: accounts under Players.<uuid>, settings under Options and
 * shop entries under Shop.<slot>. None of them writes or saves. Each one goes through Main.plugin,
 * so calling any of them before onEnable has set it throws NullPointerException.
 */
package me.AldeTo.ServerTokens;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Reads accounts and options from the plugin's config.
 */
public class Utils {

    private static FileConfiguration config() {
        return Main.plugin.getConfig();
    }

    // The player has an account once Players.<uuid> exists
    public static boolean hasAccount(Player p) {
        return config().contains("Players." + p.getUniqueId());
    }

    // Tokens a new account starts with
    public static int defaultAmnt() {
        return config().getInt("Options.DefaultAmount");
    }

    public static int tokenBal(Player p) {
        return config().getInt("Players." + p.getUniqueId() + ".Tokens");
    }

    // Put before every message, with its & color codes translated
    public static String prefix() {
        return ChatColor.translateAlternateColorCodes('&', config().getString("Options.Prefix"));
    }

    // Size of the shop, a multiple of 9
    public static int numSlots() {
        return config().getInt("Options.NumSlots");
    }

    public static boolean canAfford(Player p, int slot) {
        // A missing balance or Price reads as 0. For example, 19 tokens against a Price of 20
        // gives false, while 50 tokens gives true.
        return tokenBal(p) >= config().getInt("Shop." + slot + ".Price");
    }

    // The player's inventory has no empty slot
    public static boolean fullInv(Player p) {
        return p.getInventory().firstEmpty() == -1;
    }
}
