// Stand-in for the Bukkit API, for running GhostEcho without a Paper server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager) { this.damager = damager; }

    public Entity getDamager() { return damager; }
}
