// Stand-in for the Bukkit API, which no reachable registry serves.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), GRAY('7'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /** Turns each altColorChar that is followed by a colour or format code into the section sign. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
                // Unlike Bukkit, this stub does not lowercase the code letter that follows.
                chars[i] = '\u00a7';
            }
        }
        return new String(chars);
    }
}
