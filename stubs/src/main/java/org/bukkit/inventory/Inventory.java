// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.inventory;

public interface Inventory {
    String getTitle();

    void setItem(int index, ItemStack item);

    /** The first slot with no item, or -1 when every slot holds one. */
    int firstEmpty();
}
