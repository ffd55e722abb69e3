// Bukkit API stand-in. A flat world: stone up to y 63, air above.
package org.bukkit;

import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.entity.*;

public class World {
    private final String name;
    private final UUID uid = UUID.randomUUID();

    World(String name) { this.name = name; }

    public String getName() { return name; }
    public UUID getUID() { return uid; }
    public int getMinHeight() { return -64; }
    public int getMaxHeight() { return 320; }
    public int getHighestBlockYAt(int x, int z) { return 63; }
    public Block getBlockAt(int x, int y, int z) { return new Block(y <= getHighestBlockYAt(x, z) ? Material.STONE : Material.AIR); }
    public List<Player> getPlayers() { return Bukkit.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).toList(); }

    // An armour stand, drawn at the next tick.
    public Entity spawnEntity(Location loc, EntityType type) {
        // Always an ArmorStand, whatever the type; Bukkit spawns the given type.
        Entity e = new ArmorStand(loc.clone());
        Bukkit.entities.add(e);
        return e;
    }

    public void spawnParticle(Particle particle, Location loc, int count, double dx, double dy, double dz, double extra) {
        Bukkit.draw("particle " + particle + " x" + count + " at " + loc);
    }

    public <T> void spawnParticle(Particle particle, Location loc, int count, double dx, double dy, double dz, T data) {
        // Discards data, which Bukkit needs as BlockData for a BLOCK particle.
        spawnParticle(particle, loc, count, dx, dy, dz, 0);
    }
}
