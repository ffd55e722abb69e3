// Bukkit API stand-in, in EntityEquipment's slot order.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, HEAD, CHEST, LEGS, FEET }
