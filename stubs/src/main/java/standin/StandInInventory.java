// Part of the stand-in for a Bukkit server, which no reachable registry serves: a chest or a
// player's inventory, as a row of slots.
package standin;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {

    private final String title;
    public final ItemStack[] items;

    public StandInInventory(int size, String title) {
        this.title = title;
        items = new ItemStack[size];
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) return i;
        }
        return -1;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(title + " (" + items.length + " slots)");
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) text.append(", slot ").append(i).append(": ").append(items[i].getType()).append(" x").append(items[i].getAmount());
        }
        return text.toString();
    }
}
