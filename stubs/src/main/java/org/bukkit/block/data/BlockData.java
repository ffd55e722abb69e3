// Stand-in for the Bukkit API, for running GhostEcho without a Paper server.
package org.bukkit.block.data;

public interface BlockData {}
