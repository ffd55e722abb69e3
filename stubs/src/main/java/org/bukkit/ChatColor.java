// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
    AQUA, GRAY, RED;
    public static String stripColor(String text) { return text.replaceAll("\u00a7.", ""); }
    /**
     * Section sign plus ordinal, so GRAY gives §1 here but §7 in Bukkit.
     */
    @Override public String toString() { return "\u00a7" + ordinal(); }
}
