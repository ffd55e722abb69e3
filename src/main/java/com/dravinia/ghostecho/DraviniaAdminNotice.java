/*
 * The private constructor leaves register as the way in: it hands a new instance to the plugin
 * manager, which then calls onJoin on each join; non-operators get nothing, and the text carries
 * the plugin's name from getName.
 */
package com.dravinia.ghostecho;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;

// Tells each server operator who joins that this Dravinia plugin is running.
public class DraviniaAdminNotice implements Listener {
    private final Plugin plugin;

    private DraviniaAdminNotice(Plugin plugin) { this.plugin = plugin; }

    public static void register(Plugin plugin) {
        Bukkit.getPluginManager().registerEvents(new DraviniaAdminNotice(plugin), plugin);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        if (e.getPlayer().isOp()) e.getPlayer().sendMessage(ChatColor.GRAY + "[Dravinia] " + plugin.getName() + " is running on this server.");
    }
}
