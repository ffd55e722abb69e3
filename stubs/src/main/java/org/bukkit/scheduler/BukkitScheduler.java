// Bukkit API stand-in. The console runs its ticks, 20 a second.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    public BukkitTask runTaskLater(Plugin plugin, Runnable run, long delay) { return schedule(run, delay, 0); }

    BukkitTask schedule(Runnable run, long delay, long period) {
        BukkitTask task = new BukkitTask(run, tick + delay, period);
        tasks.add(task);
        return task;
    }

    // A task scheduled during a tick runs from the next one on.
    public void tick() {
        tick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.next > tick) continue;
            task.run.run();
            if (task.period > 0) task.next = tick + task.period;
            else task.cancel();
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
