// Stand-in for the Bukkit API, for running GhostEcho without a Paper server.
package org.bukkit.entity;

public enum EntityType { ARMOR_STAND }
