// Bukkit API stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Only a material: no amount or item meta, unlike a Bukkit ItemStack.
 */
public record ItemStack(Material type) {
    @Override public ItemStack clone() { return new ItemStack(type); }
    @Override public String toString() { return type.name(); }
}
