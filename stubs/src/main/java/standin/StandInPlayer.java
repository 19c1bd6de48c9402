// Part of the stand-in for a Bukkit server, which no reachable registry serves: a player whose
// client is the server's standard input.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {

    private final StandInServer server;
    private final String name;
    private final StandInInventory inventory = new StandInInventory(36, "Inventory");
    /** The inventory shown to the player, null when they have none open. */
    public Inventory open;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    /** The same for the same name in every start, as an offline-mode server makes it. */
    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Always null in this stub; Bukkit gives the player who killed this one, if any.
     */
    @Override
    public Player getKiller() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        open = inventory;
        server.print(name + " sees the inventory " + inventory);
        return new InventoryView() {};
    }

    @Override
    public void closeInventory() {
        open = null;
        server.print(name + "'s inventory closes");
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }
}
