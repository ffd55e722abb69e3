// Stand-in for the Bukkit API, for running GhostEcho without a Paper server.
package org.bukkit.inventory;

public class PlayerInventory extends EntityEquipment {}
