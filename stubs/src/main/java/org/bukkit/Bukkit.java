// Bukkit API stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    /**
     * Two fixed worlds; a Bukkit server loads its worlds and lists them through getWorlds().
     */
    public static final List<World> worlds = List.of(new World("world"), new World("world_nether"));
    // Players by name, online or not; the entities are online players and spawned ones.
    public static final Map<String, Player> players = new HashMap<>();
    public static final List<Entity> entities = new ArrayList<>();
    public static PluginManager pluginManager;
    public static BukkitScheduler scheduler;

    public static PluginManager getPluginManager() { return pluginManager; }
    public static BukkitScheduler getScheduler() { return scheduler; }
    public static List<Player> getOnlinePlayers() { return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList(); }
    public static Player getPlayer(UUID id) { return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findAny().orElse(null); }
    public static World getWorld(UUID id) { return worlds.stream().filter(w -> w.getUID().equals(id)).findAny().orElse(null); }
    public static World getWorld(String name) { return worlds.stream().filter(w -> w.getName().equals(name)).findAny().orElse(null); }

    // Prints what the players' clients would draw.
    public static void draw(String what) { System.out.println("[draw] " + ChatColor.stripColor(what)); }
}
