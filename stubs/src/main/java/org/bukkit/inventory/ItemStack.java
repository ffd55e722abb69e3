// Stand-in for the Bukkit API, for running GhostEcho without a Paper server.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;

    public ItemStack(Material type) { this.type = type; }

    @Override
    public ItemStack clone() { return new ItemStack(type); }

    @Override
    public String toString() { return type.name(); }
}
