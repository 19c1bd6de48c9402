// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit.entity;

import java.util.UUID;

public interface Entity {
    EntityType getType();

    UUID getUniqueId();
}
