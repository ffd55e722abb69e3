// Stand-in for the Bukkit API, for running GhostEcho without a Paper server.
package org.bukkit;

public enum Particle { WITCH, CRIT, BLOCK }
