// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.Location;
import org.bukkit.inventory.*;

public class ArmorStand extends Entity {
    public enum LockType { ADDING_OR_CHANGING, REMOVING_OR_CHANGING, ADDING }
    private String name = "Armor Stand";
    public final Set<String> locks = new HashSet<>();

    public ArmorStand(Location location) { super(location, new EntityEquipment()); }

    @Override public String getName() { return name; }
    public void setCustomName(String name) { this.name = name; }
    public EntityEquipment getEquipment() { return equipment; }
    /**
     * Only stores the lock; the console click checks REMOVING_OR_CHANGING alone, while Bukkit
     * enforces every lock type.
     */
    public void addEquipmentLock(EquipmentSlot slot, LockType type) { locks.add(slot + " " + type); }

    // Nothing here draws, moves or saves the stand by these.
    public void setArms(boolean arms) {}
    public void setBasePlate(boolean basePlate) {}
    public void setCustomNameVisible(boolean visible) {}
    public void setInvulnerable(boolean invulnerable) {}
    public void setGravity(boolean gravity) {}
    public void setSmall(boolean small) {}
    public void setPersistent(boolean persistent) {}
}
