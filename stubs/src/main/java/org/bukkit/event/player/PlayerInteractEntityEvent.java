// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.*;

public record PlayerInteractEntityEvent(Player getPlayer, Entity getRightClicked) {
    // Nothing here follows a right-click that cancelling could stop.
    public void setCancelled(boolean cancel) {}
}
