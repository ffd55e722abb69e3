// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;

public class ArmorStand extends Entity {
    private String name = "Armor Stand";

    public ArmorStand(Location location) { super(location, new EntityEquipment()); }

    @Override public String getName() { return name; }
    public void setCustomName(String name) { this.name = name; }
    public EntityEquipment getEquipment() { return equipment; }

    // Looks and physics: nothing here draws or moves the stand by these.
    public void setArms(boolean arms) {}
    public void setBasePlate(boolean basePlate) {}
    public void setCustomNameVisible(boolean visible) {}
    public void setInvulnerable(boolean invulnerable) {}
    public void setGravity(boolean gravity) {}
    public void setSmall(boolean small) {}
}
