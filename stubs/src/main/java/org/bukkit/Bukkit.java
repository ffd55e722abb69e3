// Stand-in for the Bukkit API, for running GhostEcho without a Paper server. Holds the server's state.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    public static final List<World> worlds = List.of(new World("world"), new World("world_nether"));
    // Every player who ever joined or was made an operator, by name.
    public static final Map<String, Player> players = new HashMap<>();
    // The entities in the worlds: online players and spawned entities.
    public static final List<Entity> entities = new ArrayList<>();
    public static PluginManager pluginManager;
    public static BukkitScheduler scheduler;

    public static PluginManager getPluginManager() { return pluginManager; }

    public static BukkitScheduler getScheduler() { return scheduler; }

    public static List<Player> getOnlinePlayers() {
        return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    public static Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    public static World getWorld(UUID id) {
        return worlds.stream().filter(w -> w.getUID().equals(id)).findFirst().orElse(null);
    }

    // Prints what the players' clients would draw.
    public static void draw(String what) { System.out.println("[draw] " + ChatColor.stripColor(what)); }

    public static World getWorld(String name) {
        return worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
    }
}
