// Stand-in for the Bukkit API, for running GhostEcho without a Paper server.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), GRAY('7'), RED('c');

    private final char code;

    ChatColor(char code) { this.code = code; }

    public static String stripColor(String text) { return text.replaceAll("§.", ""); }

    @Override
    public String toString() { return "§" + code; }
}
