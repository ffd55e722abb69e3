// Bukkit API stand-in.
package org.bukkit;

public enum Particle { WITCH, CRIT, BLOCK }
