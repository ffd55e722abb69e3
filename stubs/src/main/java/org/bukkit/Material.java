// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR, STONE, IRON_SWORD, IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS;
    public boolean isSolid() { return this == STONE; }
    public BlockData createBlockData() { return new BlockData() {}; }
}
