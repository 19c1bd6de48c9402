/*
 * Keeps a token balance for each player in the plugin's config and changes it through three Bukkit
 * event handlers: joining creates the balance, a player's kill of a listed mob kind may add to it,
 * and clicking an entry in the shop inventory spends it. All state lives in plugin.getConfig().
 * Balances sit under Players.<uuid>.Tokens, drop odds and rewards under DropChances.<entity type>,
 * shop entries under Shop.<slot index>, and switches and the shop title under Options. Balances
 * are read through Utils.tokenBal and written back with set, then saveConfig, so each change
 * reaches disk at once. Bukkit calls the handlers because the class implements Listener and each
 * one carries @EventHandler.
 */
package me.AldeTo.ServerTokens;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.Horse;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Pig;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Snowman;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Squid;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Witch;
import org.bukkit.entity.Wither;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class Events implements Listener {

    /**
     * Every handler reads and writes the config through this reference, and the constructor sets
     * it. It must therefore point at the loaded plugin before the listener receives any event, or
     * the first config access fails.
     */
    Main plugin;
    /**
     * Only stores the plugin. Config keys that are absent fall back to the getters' defaults: zero
     * for getInt, false for getBoolean and an empty list for getStringList.
     */
    public Events(Main plugin){
        this.plugin = plugin;
    }

    // When a player joins, make them an account if they do not already have one
    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        // Accounts are keyed by the player's UUID rather than the name, so a renamed player keeps
        // the same balance entry.
        Player p = e.getPlayer();

        // When Utils.hasAccount reports an account, this handler writes nothing, so rejoining
        // never resets a balance. The stored Name is also left as it was first written, even if
        // the player has since changed names.
        if (!Utils.hasAccount(p)) {
            plugin.getConfig().set("Players." + p.getUniqueId() + ".Name", p.getName());
            // The starting balance is whatever Utils.defaultAmnt returns at this moment. Changing
            // that amount later has no effect on balances that are already stored.
            plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.defaultAmnt());
            // The config is written to disk right away, so the new account survives a restart even
            // if the player earns or spends nothing before then.
            plugin.saveConfig();
        }
    }

    // Mob killed by a player
    @EventHandler
    public void onDeath(EntityDeathEvent e){
        // getKiller yields the player credited with the kill, or null when there is none.
        // instanceof is false for null, so deaths not credited to a player return here before any
        // config is read.
        if (!(e.getEntity().getKiller() instanceof Player)) return;
        Entity mob = e.getEntity();
        // getKiller is called a second time. The check above already proved it returns a Player,
        // so p is non-null in every branch below.
        Player p = e.getEntity().getKiller();

        // This is the master switch: when Options.EnableTokenDrops is false or absent, getBoolean
        // yields false and no kill awards anything. Otherwise the first instanceof test that
        // matches picks the branch. An entity of a kind not listed, such as a killed player, falls
        // through every test and gets nothing.
        if (plugin.getConfig().getBoolean("Options.EnableTokenDrops")) {
            // If mob was a skeleton
            if (mob instanceof Skeleton) {
                // A new unseeded Random is built for each kill and used for a single roll.
                Random random = new Random();
                // A Chance of -1 turns drops off for that entity type. The key uses the enum name
                // from getType(), so a skeleton is looked up as DropChances.SKELETON.Chance.
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                // Only one outcome in Chance pays: nextInt(Chance) returns 0 to Chance-1, and only
                // a roll equal to Chance-1 gets past this test. With Chance 4, the rolls 0, 1, 2
                // and 3 are equally likely and only 3 pays, a 1 in 4 chance. With Chance 1 the
                // roll is always 0, which equals 1-1, so every kill pays. Random.nextInt needs a
                // positive bound, so any value other than -1 has to be at least 1.
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                // The new balance is the current Utils.tokenBal plus NumTokens; for example, 10
                // plus 3 is stored as 13. NumTokens is read again for the message, so the award
                // and the message show the same config value.
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                // The whole config goes to disk on each award, before the player is told, so an
                // award that was announced is already saved.
                plugin.saveConfig();
                // The entity type prints as its enum name, producing text such as "You received 3
                // token(s) from a SKELETON!". Across all branches, only the article "a" or "an"
                // differs.
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a creeper
            else if (mob instanceof Creeper) {
                // Creepers go through the same three steps as the skeleton branch: skip on -1,
                // roll against Chance, then add NumTokens and save. The key reads CREEPER because
                // it comes from getType().
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a CaveSpider
            else if (mob instanceof CaveSpider) {
                // CaveSpider is tested before Spider because in Bukkit a CaveSpider is also a
                // Spider. The key still comes from getType(), so CAVE_SPIDER settings apply
                // whichever of the two branches catches it.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a Spider
            else if (mob instanceof Spider) {
                // Only spiders that are not cave spiders reach this branch. Its steps match the
                // CaveSpider branch exactly, so a change to one should be copied to the other to
                // keep them alike.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a PigZombie
            else if (mob instanceof PigZombie) {
                // This test sits ahead of Zombie because PigZombie extends Zombie in Bukkit. The
                // odds and reward come from this type's own DropChances entry, not from the plain
                // zombie's.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a Zombie
            else if (mob instanceof Zombie) {
                // This branch catches every Zombie that the PigZombie test above did not match.
                // The DropChances entry it reads is the one named by the entity's getType().
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a MagmaCube
            else if (mob instanceof MagmaCube) {
                // This test must stay above the Slime test because MagmaCube extends Slime. A cube
                // that splits leaves smaller cubes that each die as separate entities, so each
                // piece a player kills gets its own roll.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a Slime
            else if (mob instanceof Slime) {
                // Every slime size uses one DropChances entry, because the key is built from
                // getType() and the slime's size plays no part in it.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a Ghast
            else if (mob instanceof Ghast) {
                // The chance and reward come from the entry stored under the ghast's type name.
                // This code supplies no default for them, so the entry has to exist for a roll to
                // use a chosen value.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was an Enderman
            else if (mob instanceof Enderman) {
                // Endermen follow the shared pattern. The entity type is read three times for the
                // chance and twice more for the reward and the message, and each read builds the
                // key again.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                // The message uses "an" because the enum name begins with a vowel. The same holds
                // in the IronGolem, Ocelot and EnderDragon branches below.
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from an " + mob.getType() + "!");
            }
            // If mob was a Silverfish
            else if (mob instanceof Silverfish) {
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                // The balance is read through Utils.tokenBal at the moment of the award, so
                // several kills in a row each add on top of the last saved total.
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a Blaze
            else if (mob instanceof Blaze) {
                 Random random = new Random();
                 if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                 // Only the indentation differs here; the Blaze branch runs the same skip, roll
                 // and award as every other branch.
                 if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a Bat
            else if (mob instanceof Bat) {
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                // Bats follow the same rule as hostile mobs. Whether they pay at all depends only
                // on their DropChances entry, and an entry of -1 silences them.
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a Witch
            else if (mob instanceof Witch) {
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was an IronGolem
            else if (mob instanceof IronGolem) {
                // IronGolem is not a supertype of any other class in this chain, so its place in
                // the order changes nothing. It only needs to come before the Wither branch's
                // fall-through end.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from an " + mob.getType() + "!");
            }
            // If mob was a Pig
            else if (mob instanceof Pig) {
                // Passive animals use exactly the same roll and award as hostile mobs. Each one
                // pays according to its own DropChances entry.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a Sheep
            else if (mob instanceof Sheep) {
                // A sheep's colour or shorn state does not affect the key, which comes from
                // getType() alone.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a MushroomCow
            else if (mob instanceof MushroomCow) {
                // This test is checked before Cow because MushroomCow extends Cow in Bukkit. It
                // still reads a separate DropChances entry under its own type name.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a Cow
            else if (mob instanceof Cow) {
                // Only cows that are not mooshrooms reach this branch.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a Chicken
            else if (mob instanceof Chicken) {
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a Squid
            else if (mob instanceof Squid) {
                // Squids follow the shared pattern. A squid killed by a player's own attack is
                // credited to that player by getKiller.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a Wolf
            else if (mob instanceof Wolf) {
                // This branch does not check whether a wolf has an owner, so killing a wild wolf
                // or a tamed one rolls for tokens the same way.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was an Ocelot
            else if (mob instanceof Ocelot) {
                // Ocelots, tamed or not, take the same path as wolves, again without any owner
                // check.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from an " + mob.getType() + "!");
            }
            // If mob was a Villager
            else if (mob instanceof Villager) {
                // Villagers pay through their own DropChances entry exactly as mobs do. No other
                // condition is tested.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a EnderDragon
            else if (mob instanceof EnderDragon) {
                // The dragon uses the same one-in-Chance roll as every other kind. A Chance of 1
                // makes its reward certain when a player is credited with the kill.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from an " + mob.getType() + "!");
            }
            // If mob was a Horse
            else if (mob instanceof Horse) {
                // Horses follow the shared pattern, with the key from getType().
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a Snowman
            else if (mob instanceof Snowman) {
                // Snowmen use the same steps. Their entry is read under the enum name the server
                // reports for them.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
            // If mob was a Wither
            else if (mob instanceof Wither) {
                // This is the last branch. An entity that also fails this test matches no listed
                // kind, and the handler ends with no award, no save and no message.
                Random random = new Random();
                if (plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") == -1) return;
                if ((plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance") - 1) != random.nextInt(plugin.getConfig().getInt("DropChances." + mob.getType() + ".Chance"))) {
                    return;
                }
                plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens"));
                plugin.saveConfig();
                p.sendMessage(Utils.prefix() + " " + "You received " + ChatColor.AQUA + plugin.getConfig().getInt("DropChances." + mob.getType() + ".NumTokens") + ChatColor.GRAY + " token(s) from a " + mob.getType() + "!");
            }
        }
    }

    // When a player clicks in the GUI
    @EventHandler
    public void onClick(InventoryClickEvent e){
        // Only a Player can buy. Any other clicker is ignored before the title or any shop entry
        // is read.
        if (!(e.getWhoClicked() instanceof Player)) return;
        // The cast succeeds because the line above returned for every other clicker.
        Player p = (Player) e.getWhoClicked();
        // If the clicked inventory is the shop
        if (e.getInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Options.Title"))))
        {
            // For each item in shop, check if clicked
            for (int i = 0; i < Utils.numSlots(); i++)
            {
                // Only the pass whose index equals the clicked slot does anything, so at most one
                // shop entry is handled per click. The raw slot counts the shop's slots first, so a
                // slot at or past Utils.numSlots(), the player's own inventory included, matches no
                // pass and its click is not cancelled. The shop itself is recognised by title,
                // compared without regard to case after the '&' color codes in Options.Title are
                // translated.
                int slot = e.getRawSlot();
                // If clicked... Check if item is actually purchasable
                if (slot == i)
                {
                    // If the item has no price
                    if (plugin.getConfig().getInt("Shop." + i + ".Price") <= 0)
                    {
                        // An entry whose Price is zero, negative or missing (getInt yields 0)
                        // cannot be bought. The click is still cancelled so the shown item cannot
                        // be taken out of the shop.
                        e.setCancelled(true);

                    // If item
                    } else
                    {
                        // Check if player can afford
                        if (Utils.canAfford(p, slot)) {
                            // If inventory is full
                            if (Utils.fullInv(p)) {
                                // Fullness is checked after affordability but before any command
                                // runs, so a full inventory costs nothing. The click is cancelled,
                                // the shop closes and the balance is left as it was.
                                e.setCancelled(true);
                                p.closeInventory();
                                p.sendMessage(Utils.prefix() + ChatColor.RED + " " + "Your inventory is full!");
                                // This returns instead of just leaving the loop. Since only the
                                // pass matching the slot acts, no later pass would have done
                                // anything anyway.
                                return;
                            }
                            // A missing Commands key gives an empty list, so the loop below runs
                            // zero times and the price is still taken.
                            List<String> cmdlist = plugin.getConfig().getStringList("Shop." + i + ".Commands");
                            // Execute commands
                            for (String cmd : cmdlist) {
                                // Every {player} in the command is replaced by the buyer's name.
                                // "give {player} diamond 1" becomes "give Kai diamond 1" for a
                                // player named Kai.
                                if (cmd.contains("{player}")) cmd = cmd.replace("{player}", p.getName());
                                // Commands run as the console sender, so they are not limited by
                                // the buyer's own permissions. They run in list order, before the
                                // price is deducted.
                                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
                            }
                            // The click is cancelled after the commands so the shown item stays in
                            // its slot. The shop then closes, so each click buys at most one
                            // entry.
                            e.setCancelled(true);
                            p.closeInventory();
                            // Subtract item price from player's amount
                            plugin.getConfig().set("Players." + p.getUniqueId() + ".Tokens", Utils.tokenBal(p) - plugin.getConfig().getInt("Shop." + i + ".Price"));
                            // The balance becomes Utils.tokenBal minus Price; for example, 50
                            // minus 20 is stored as 30. It is saved before the confirmation is
                            // sent.
                            plugin.saveConfig();
                            // tokenBal is read again here instead of reusing the computed amount,
                            // so the message shows the value just stored, 30 in the example above.
                            p.sendMessage(Utils.prefix() + ChatColor.GRAY + " You now have " + ChatColor.AQUA + Utils.tokenBal(p) + " tokens!");
                        } else {
                            // When Utils.canAfford rejects this slot, the click is cancelled but
                            // the shop stays open, so the player can pick another entry.
                            e.setCancelled(true);
                            p.sendMessage(Utils.prefix() + ChatColor.RED + " You cannot afford that item!");
                        }
                    }
                }
            }
        }
    }
}
