// Stand-in for the Bukkit API, for running GhostEcho without a Paper server.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return task = Bukkit.getScheduler().schedule(this, delay, period);
    }

    public void cancel() { task.cancel(); }
}
