// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit;

/** Only the materials that the plugin's default config.yml names. */
public enum Material {
    DIAMOND, IRON_INGOT, PAPER;

    /** The material of that name in any case, or null when there is none. */
    public static Material matchMaterial(String name) {
        // A null name returns null; Bukkit throws.
        for (Material material : values()) {
            if (material.name().equalsIgnoreCase(name)) return material;
        }
        return null;
    }
}
