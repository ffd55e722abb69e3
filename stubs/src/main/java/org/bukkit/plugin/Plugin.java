// Stand-in for the Bukkit API, for running GhostEcho without a Paper server.
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
