// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
    private final String name;
    public boolean op;

    public Player(String name) {
        super(new Location(Bukkit.getWorld("world"), 0.5, 64, 0.5, 0, 0), new PlayerInventory());
        this.name = name;
    }

    @Override public String getName() { return name; }
    public PlayerInventory getInventory() { return (PlayerInventory) equipment; }
    public boolean isOp() { return op; }
    /**
     * isSneaking and isSprinting are fixed at false, where Bukkit reports the player's live state.
     */
    public boolean isSneaking() { return false; }
    public boolean isSprinting() { return false; }
    public boolean isOnline() { return Bukkit.entities.contains(this); }
    @Override public void sendMessage(String message) { System.out.println("[to " + name + "] " + ChatColor.stripColor(message)); }
}
