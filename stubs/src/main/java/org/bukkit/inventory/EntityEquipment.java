// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.Arrays;

public class EntityEquipment {
    public final ItemStack[] slots = new ItemStack[5];

    /**
     * Empty slots give null here; Bukkit gives an AIR stack for an empty hand.
     */
    public ItemStack getItemInMainHand() { return slots[0]; }
    public ItemStack getHelmet() { return slots[1]; }
    public ItemStack getChestplate() { return slots[2]; }
    public ItemStack getLeggings() { return slots[3]; }
    public ItemStack getBoots() { return slots[4]; }
    public void setItemInMainHand(ItemStack item) { slots[0] = item; }
    public void setHelmet(ItemStack item) { slots[1] = item; }
    public void setChestplate(ItemStack item) { slots[2] = item; }
    public void setLeggings(ItemStack item) { slots[3] = item; }
    public void setBoots(ItemStack item) { slots[4] = item; }
    @Override public String toString() { return Arrays.toString(slots); }
}
