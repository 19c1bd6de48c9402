package me.AldeTo.ServerTokens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInInventory;
import standin.StandInPlayer;
import standin.StandInServer;

/** The plugin as the stand-in server loads it from the test class path, with its data in a temporary folder. */
class ServerTokensTest {

    @TempDir
    File folder;
    /**
     * Collects everything the server prints, with colour codes stripped, so messages are compared
     * as plain text.
     */
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    StandInServer server;
    JavaPlugin plugin;
    StandInPlayer steve;
    String tokens;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        plugin = server.load(getClass().getClassLoader());
        steve = server.player("Steve");
        tokens = "Players." + steve.getUniqueId() + ".Tokens";
    }

    String output() {
        return output.toString(StandardCharsets.UTF_8);
    }

    FileConfiguration saved() throws Exception {
        FileConfiguration saved = new FileConfiguration();
        saved.load(new File(folder, "plugins/ServerTokens/config.yml"));
        return saved;
    }

    /**
     * The join creates and saves the account, and the balance is then set in memory only. A later
     * saved() check therefore proves that a handler saved again.
     */
    void joinWith(int balance) {
        server.callEvent(new PlayerJoinEvent(steve));
        plugin.getConfig().set(tokens, balance);
    }

    InventoryClickEvent click(int slot) {
        // After /tokens, steve.open is the shop, and slots count from the start of the view, so
        // slots 0 to 8 are the shop's.
        InventoryClickEvent click = new InventoryClickEvent(steve, steve.open, slot);
        server.callEvent(click);
        return click;
    }

    @Test
    void firstJoinSavesANewAccountThatARejoinKeeps() throws Exception {
        // Set before the first join so that the new account starts at 7.
        plugin.getConfig().set("Options.DefaultAmount", 7);
        server.callEvent(new PlayerJoinEvent(steve));
        assertEquals("Steve", saved().getString("Players." + steve.getUniqueId() + ".Name"));
        assertEquals(7, saved().getInt(tokens));

        // A rejoin must leave an existing balance alone rather than reset it to the default.
        plugin.getConfig().set(tokens, 42);
        server.callEvent(new PlayerJoinEvent(steve));
        assertEquals(42, plugin.getConfig().getInt(tokens));

        StandInPlayer alex = server.player("Alex");
        server.callEvent(new PlayerJoinEvent(alex));
        assertEquals("Alex", saved().getString("Players." + alex.getUniqueId() + ".Name"));
    }

    @Test
    void killWithChanceOneAddsNumTokensAndSaves() throws Exception {
        joinWith(10);
        plugin.getConfig().set("DropChances.ZOMBIE.Chance", 1);
        plugin.getConfig().set("DropChances.ZOMBIE.NumTokens", 3);
        server.callEvent(new EntityDeathEvent(server.mob(EntityType.ZOMBIE, steve)));
        assertEquals(13, saved().getInt(tokens));
        assertTrue(output().contains("[Steve] [Tokens] You received 3 token(s) from a ZOMBIE!"), output());
    }

    @Test
    void killsThatPayNothing() {
        joinWith(10);
        // Three kills that pay nothing: a Chance of -1, token drops disabled, and a zombie with no
        // killer. A handler that threw would print Could not pass.
        plugin.getConfig().set("DropChances.ZOMBIE.Chance", -1);
        server.callEvent(new EntityDeathEvent(server.mob(EntityType.ZOMBIE, steve)));

        plugin.getConfig().set("DropChances.ZOMBIE.Chance", 1);
        plugin.getConfig().set("Options.EnableTokenDrops", false);
        server.callEvent(new EntityDeathEvent(server.mob(EntityType.ZOMBIE, steve)));

        plugin.getConfig().set("Options.EnableTokenDrops", true);
        server.callEvent(new EntityDeathEvent(server.mob(EntityType.ZOMBIE, null)));

        assertEquals(10, plugin.getConfig().getInt(tokens));
        assertFalse(output().contains("You received") || output().contains("Could not pass"), output());
    }

    @Test
    void tokensCommandOpensTheShop() {
        server.dispatchCommand(steve, "tokens");
        StandInInventory shop = (StandInInventory) steve.open;
        assertEquals("\u00a7b\u00a7lToken Shop", shop.getTitle());
        assertEquals(9, shop.items.length);
        assertEquals(Material.DIAMOND, shop.items[0].getType());
        assertEquals(Material.IRON_INGOT, shop.items[1].getType());
        assertNull(shop.items[2]);
        assertEquals(Material.PAPER, shop.items[8].getType());
    }

    @Test
    void purchaseRunsTheCommandsForTheBuyerAndCharges() throws Exception {
        joinWith(50);
        server.dispatchCommand(steve, "tokens");
        // With 50 tokens and a Price of 20, the give runs as the console, the shop closes and 30
        // is saved.
        assertTrue(click(0).isCancelled());
        assertTrue(output().contains("CONSOLE issued server command: /give Steve DIAMOND 1"), output());
        assertEquals(Material.DIAMOND, ((StandInInventory) steve.getInventory()).items[0].getType());
        assertNull(steve.open);
        assertEquals(30, saved().getInt(tokens));
        assertTrue(output().contains("[Steve] [Tokens] You now have 30 tokens!"), output());
    }

    @Test
    void refusedClicksChargeAndRunNothing() {
        joinWith(19);
        server.dispatchCommand(steve, "tokens");
        StandInInventory shop = (StandInInventory) steve.open;

        // 19 is below slot 0's Price of 20, so the purchase is refused but the shop stays open.
        assertTrue(click(0).isCancelled());
        assertTrue(output().contains("[Steve] [Tokens] You cannot afford that item!"), output());
        assertSame(shop, steve.open);

        assertTrue(click(8).isCancelled());
        assertSame(shop, steve.open);

        plugin.getConfig().set(tokens, 50);
        // Slot 36 lies past the 9 shop slots, in Steve's own part of the view, so this click is
        // not cancelled.
        assertFalse(click(36).isCancelled());
        assertSame(shop, steve.open);

        // Filling all 36 slots makes firstEmpty return -1, so even an affordable purchase is
        // refused and the shop closes.
        for (int i = 0; i < 36; i++) steve.getInventory().setItem(i, new ItemStack(Material.PAPER, 1));
        assertTrue(click(0).isCancelled());
        assertTrue(output().contains("[Steve] [Tokens] Your inventory is full!"), output());
        assertNull(steve.open);

        // A click whose inventory is Steve's own, not the shop, is left alone.
        InventoryClickEvent elsewhere = new InventoryClickEvent(steve, steve.getInventory(), 0);
        server.callEvent(elsewhere);
        assertFalse(elsewhere.isCancelled());
        // None of the refused clicks charged or ran a command: the balance set to 50 is unchanged
        // and no give was issued.
        assertEquals(50, plugin.getConfig().getInt(tokens));
        assertFalse(output().contains("/give"), output());
    }
}
