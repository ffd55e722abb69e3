// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), GRAY('7'), RED('c');
    private final char code;
    ChatColor(char code) { this.code = code; }
    public static String stripColor(String text) { return text.replaceAll("\u00a7.", ""); }
    @Override public String toString() { return "\u00a7" + code; }
}
