// Stand-in for the Bukkit API, for running GhostEcho without a Paper server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;

public class ArmorStand extends Entity {
    private String name = "Armor Stand";

    public ArmorStand(Location location) { super(location, new EntityEquipment()); }

    @Override
    public String getName() { return name; }

    public void setCustomName(String name) { this.name = name; }

    public EntityEquipment getEquipment() { return equipment; }

    // How the stand looks and falls: nothing here draws or moves it by them.
    public void setArms(boolean arms) {}

    public void setBasePlate(boolean basePlate) {}

    public void setCustomNameVisible(boolean visible) {}

    public void setInvulnerable(boolean invulnerable) {}

    public void setGravity(boolean gravity) {}

    public void setSmall(boolean small) {}
}
