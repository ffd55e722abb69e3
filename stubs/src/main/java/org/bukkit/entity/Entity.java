// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.inventory.EntityEquipment;

public abstract class Entity {
    private final UUID uid = UUID.randomUUID();
    private Location location;
    public final EntityEquipment equipment;
    public boolean drawn;

    Entity(Location location, EntityEquipment equipment) { this.location = location; this.equipment = equipment; }

    public abstract String getName();
    public UUID getUniqueId() { return uid; }
    public Location getLocation() { return location; }
    public World getWorld() { return location.getWorld(); }
    public boolean isDead() { return !Bukkit.entities.contains(this); }

    public boolean teleport(Location to) {
        location = to;
        Bukkit.draw("moved " + getName() + " to " + to);
        return true;
    }

    public void remove() {
        Bukkit.entities.remove(this);
        Bukkit.draw("removed " + getName());
    }
}
