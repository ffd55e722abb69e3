/*
 * Records a rolling window of each online player's position, held items, armor and recent combat
 * or mining, then replays the window as an armor stand ghost when the player dies. A repeating
 * recorder task fills per-player deques of snapshots. The attack and break listeners set one-shot
 * flags that the next snapshot consumes. On death, the deque is copied into a Ghost whose replay
 * task teleports the stand through the snapshots at the recording interval, while a lifetime task
 * removes it. Ghosts are keyed by the armor stand's entity UUID; recordings and pending messages
 * are keyed by player UUID.
 */
package com.dravinia.ghostecho;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * The single instance acts as both the plugin and the event listener, so every handler and the
 * command share the maps below on the main server thread.
 */
public class GhostEcho extends JavaPlugin implements Listener {
    private int recordingDurationSeconds;
    private int snapshotIntervalTicks;
    private int ghostLifetimeSeconds;
    private int maxGhostsPerWorld;
    private boolean particleTrail;
    private boolean showSpawnMessage;
    private int defaultListRadius;

    /**
     * Each deque is ordered oldest first and is trimmed to the configured window on every recorder
     * tick; it is never removed when a player quits.
     */
    private final Map<UUID, Deque<Snapshot>> recordings = new HashMap<>();
    /**
     * The key is the armor stand's UUID rather than the dead player's, so one player can have
     * several ghosts at once.
     */
    private final Map<UUID, Ghost> ghosts = new HashMap<>();
    /**
     * Holds at most one message per player, so a second death before delivery overwrites the first
     * message.
     */
    private final Map<UUID, String> pendingNotifications = new HashMap<>();
    // track recent attack/mine timestamps to set animation flags
    private final Map<UUID, Long> recentAttack = new HashMap<>();
    /**
     * Only the presence of a key is read by the recorder; the stored time value is not used.
     */
    private final Map<UUID, Long> recentMine = new HashMap<>();

    /**
     * This is kept so onDisable can stop the repeating recorder.
     */
    private BukkitTask recorderTask;
    /**
     * Ghost ids count up from 1 for the life of the plugin instance and are never reused.
     */
    private int idCounter = 0;

    @Override
    public void onEnable() { DraviniaAdminNotice.register(this);
        // This writes the bundled config to disk if it is absent, so reloadCfg can read real
        // values rather than only the fallbacks.
        saveDefaultConfig();
        reloadCfg();
        // Handlers are registered before the recorder starts, so attack and mine flags can be set
        // from the first tick.
        Bukkit.getPluginManager().registerEvents(this, this);
        startRecorder();
        getLogger().info("GhostEcho enabled");
    }

    @Override
    public void onDisable() {
        if (recorderTask != null) recorderTask.cancel();
        // cancel all ghost tasks and remove entities
        for (Ghost g : new ArrayList<>(ghosts.values())) g.despawn();
        ghosts.clear();
        recordings.clear();
        pendingNotifications.clear();
        getLogger().info("GhostEcho disabled");
    }

    private void reloadCfg() {
        recordingDurationSeconds = getConfig().getInt("recording-duration-seconds", 30);
        // Clamped to at least 1, because it is both a divisor in the snapshot cap and the timer
        // period for recording and replay.
        snapshotIntervalTicks = Math.max(1, getConfig().getInt("snapshot-interval-ticks", 5));
        ghostLifetimeSeconds = getConfig().getInt("ghost-lifetime-seconds", 300);
        maxGhostsPerWorld = getConfig().getInt("max-ghosts-per-world", 50);
        particleTrail = getConfig().getBoolean("particle-trail", true);
        showSpawnMessage = getConfig().getBoolean("show-spawn-message", true);
        defaultListRadius = getConfig().getInt("default-list-radius", 50);
    }

    private void startRecorder() {
        recorderTask = new BukkitRunnable() {
            @Override
            public void run() {
                // The window length is converted to ticks at 20 per second and divided by the
                // interval; for example, 30 seconds at 5 ticks gives 600 / 5 = 120 snapshots.
                int maxSnaps = (recordingDurationSeconds * 20) / snapshotIntervalTicks;
                for (Player p : Bukkit.getOnlinePlayers()) {
                    Deque<Snapshot> dq = recordings.computeIfAbsent(p.getUniqueId(), k -> new ArrayDeque<>());
                    Snapshot s = new Snapshot();
                    // The location and items are cloned so that later movement or inventory edits
                    // do not change snapshots already stored.
                    s.location = p.getLocation().clone();
                    ItemStack hand = p.getInventory().getItemInMainHand();
                    s.mainHand = (hand != null) ? hand.clone() : null;
                    ItemStack helmet = p.getInventory().getHelmet();
                    s.helmet = (helmet != null) ? helmet.clone() : null;
                    ItemStack chest = p.getInventory().getChestplate();
                    s.chest = (chest != null) ? chest.clone() : null;
                    ItemStack legs = p.getInventory().getLeggings();
                    s.legs = (legs != null) ? legs.clone() : null;
                    ItemStack boots = p.getInventory().getBoots();
                    s.boots = (boots != null) ? boots.clone() : null;
                    s.sneaking = p.isSneaking();
                    s.sprinting = p.isSprinting();
                    // check recent attack/mine flags
                    s.attack = recentAttack.remove(p.getUniqueId()) != null;
                    s.mine = recentMine.remove(p.getUniqueId()) != null;
                    // After appending, the oldest entries are dropped until the deque fits
                    // maxSnaps, which also shrinks existing deques if the config lowered the
                    // window.
                    dq.addLast(s);
                    while (dq.size() > maxSnaps) dq.pollFirst();
                }
            }
        }.runTaskTimer(this, 0L, snapshotIntervalTicks);
    }

    @EventHandler
    public void onAttack(EntityDamageByEntityEvent e) {
        if (e.getDamager() instanceof Player) {
            // Only direct player damage counts; an arrow or other projectile is the damager
            // itself, so it sets no flag.
            recentAttack.put(e.getDamager().getUniqueId(), System.currentTimeMillis());
        }
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        recentMine.put(e.getPlayer().getUniqueId(), System.currentTimeMillis());
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player p = e.getEntity();
        Deque<Snapshot> snaps = recordings.get(p.getUniqueId());
        // A player who died before the first recorder tick has no snapshots and gets no ghost.
        if (snaps == null || snaps.isEmpty()) return;
        // enforce per-world cap
        long countInWorld = ghosts.values().stream().filter(g -> g.world.equals(p.getWorld().getUID())).count();
        if (countInWorld >= maxGhostsPerWorld) {
            // remove oldest
            Optional<Ghost> oldest = ghosts.values().stream().filter(g -> g.world.equals(p.getWorld().getUID())).min(Comparator.comparingLong(g -> g.spawnTime));
            if (oldest.isPresent()) {
                UUID key = oldest.get().entity.getUniqueId();
                oldest.get().despawn();
                ghosts.remove(key);
            }
        }
        // The copy freezes the recording at death; the live deque keeps filling after respawn
        // without changing this ghost.
        List<Snapshot> copy = new ArrayList<>(snaps);
        Ghost g = spawnGhost(p.getName(), copy, p.getLocation());
        // The message is stored before scheduling so that deliverPending can find it either from
        // the delayed task or from a later join.
        pendingNotifications.put(p.getUniqueId(), "Your ghost echo (#" + g.id + ") was created at your death location.");
        // deliver notification after 3 seconds; kept pending if the player is offline
        Bukkit.getScheduler().runTaskLater(this, () -> deliverPending(p.getUniqueId()), 3 * 20L);
    }

    /**
     * The message is taken out first and put back only if the player is offline, so it is sent
     * exactly once, by whichever of the timer or the join arrives while the player is online.
     */
    private void deliverPending(UUID id) {
        String msg = pendingNotifications.remove(id);
        if (msg == null) return;
        Player p = Bukkit.getPlayer(id);
        if (p != null && p.isOnline()) p.sendMessage(ChatColor.GRAY + "[GhostEcho] " + msg);
        else pendingNotifications.put(id, msg);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        deliverPending(e.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onGhostInteract(PlayerInteractEntityEvent e) {
        UUID clicked = e.getRightClicked().getUniqueId();
        // Clicks on entities that are not ghost armor stands fall through untouched.
        Ghost g = ghosts.get(clicked);
        if (g == null) return;
        e.getPlayer().sendMessage(ChatColor.GRAY + "[GhostEcho] Ghost of " + ChatColor.AQUA + g.playerName + ChatColor.GRAY + " (id #" + g.id + ")");
        e.getPlayer().sendMessage(ChatColor.GRAY + "Replaying " + g.snapshots.size() + " recorded moments...");
        g.startReplay();
        // Cancelling the interaction stops the normal armor stand interaction from running on the
        // ghost.
        e.setCancelled(true);
    }

    // Used to insure the ghosts spawn ontop of the ground
    private Location findSpawnLocation(Location origin) {
    World w = origin.getWorld();
    int x = origin.getBlockX();
    int z = origin.getBlockZ();

    // Start at the higher of the death Y and the surface, below the world top
    int topY = w.getHighestBlockYAt(x, z);
    // The scan starts from the higher of the death height and the surface, capped three below the
    // world top so the two blocks above stay in range; for example, a death at y=-10 under a
    // surface at y=64 starts the scan at 64.
    int startY = Math.min(w.getMaxHeight() - 3, Math.max(origin.getBlockY(), topY));

    // The scan walks down to one above the world minimum and returns the first solid block that
    // has two blocks of exactly AIR above it, which is room for a full-height stand.
    for (int y = startY; y >= w.getMinHeight() + 1; y--) {
        Block b = w.getBlockAt(x, y, z);
        Block above = w.getBlockAt(x, y + 1, z);
        Block above2 = w.getBlockAt(x, y + 2, z);
        // Only Material.AIR counts as open space, so a block with any other type above it, such as
        // water, is skipped.
        if (b.getType().isSolid() && above.getType() == Material.AIR && above2.getType() == Material.AIR) {
            // return center of block above solid block
            return new Location(w, x + 0.5, y + 1.0, z + 0.5, origin.getYaw(), origin.getPitch());
        }
    }

    // fallback: just above the world top surface
    return new Location(w, x + 0.5, topY + 1.0, z + 0.5, origin.getYaw(), origin.getPitch());
}


    private Ghost spawnGhost(String playerName, List<Snapshot> snaps, Location deathLoc) {
        // The ghost may stand on a different block column height from where the player died, but
        // it keeps the player's yaw and pitch.
        Location loc = findSpawnLocation(deathLoc);

        ArmorStand as = (ArmorStand) loc.getWorld().spawnEntity(loc, EntityType.ARMOR_STAND);
        as.setArms(true);
        as.setBasePlate(false);
        as.setCustomName(ChatColor.AQUA + "Ghost of " + playerName);
        as.setCustomNameVisible(true);
        as.setInvulnerable(true);
        as.setGravity(false);
        as.setSmall(false);
        // A non-persistent stand is not saved with its chunk, so ghosts do not survive a chunk
        // unload or a restart.
        as.setPersistent(false);
        // Every slot is locked against every lock type, so players cannot take, add or swap the
        // ghost's gear.
        for (EquipmentSlot slot : EquipmentSlot.values()) for (ArmorStand.LockType lock : ArmorStand.LockType.values()) as.addEquipmentLock(slot, lock);
        // equipment from last snapshot
        Snapshot last = snaps.get(snaps.size()-1);
        if (last.helmet != null) as.getEquipment().setHelmet(last.helmet);
        if (last.chest != null) as.getEquipment().setChestplate(last.chest);
        if (last.legs != null) as.getEquipment().setLeggings(last.legs);
        if (last.boots != null) as.getEquipment().setBoots(last.boots);
        if (last.mainHand != null) as.getEquipment().setItemInMainHand(last.mainHand);

        Ghost g = new Ghost();
        g.id = ++idCounter;
        g.playerName = playerName;
        g.snapshots = snaps;
        g.entity = as;
        g.world = loc.getWorld().getUID();
        g.spawnTime = System.currentTimeMillis();
        g.spawnLoc = loc;
        // The ghost is registered before its tasks start, so the lifetime task and the interact
        // handler can find it by the stand's UUID.
        ghosts.put(as.getUniqueId(), g);

        // schedule removal
        UUID entityId = as.getUniqueId();
        // The lifetime task removes the map entry before despawning, so a ghost that was already
        // removed by a command or by eviction is skipped.
        g.lifetimeTask = Bukkit.getScheduler().runTaskLater(this, () -> {
            Ghost cur = ghosts.remove(entityId);
            if (cur != null) cur.despawn();
        }, ghostLifetimeSeconds * 20L);

        // start replay automatically
        g.startReplay();

        if (showSpawnMessage) {
            for (Player p : loc.getWorld().getPlayers()) {
                // Only players within 64 blocks get the message; squared distance is compared
                // against 64*64 = 4096 to avoid a square root.
                if (p.getLocation().distanceSquared(loc) < 64*64) {
                    p.sendMessage(ChatColor.GRAY + "[GhostEcho] A ghost echo of " + ChatColor.AQUA + playerName + ChatColor.GRAY + " appeared. (id #" + g.id + ")");
                }
            }
        }

        return g;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!cmd.getName().equalsIgnoreCase("ghostecho")) return false;
        // With no subcommand, the usage text is shown and the command is treated as handled.
        if (args.length == 0) {
            sender.sendMessage(ChatColor.GRAY + "/ghostecho list [radius]");
            sender.sendMessage(ChatColor.GRAY + "/ghostecho remove <id>");
            sender.sendMessage(ChatColor.GRAY + "/ghostecho replay <player>");
            return true;
        }
        String sub = args[0].toLowerCase();
        if (sub.equals("list")) {
            // A sender that is not a player has no position, so the console lists every ghost in
            // every world; a world that is no longer loaded shows as a question mark.
            if (!(sender instanceof Player)) {
                // console: list all
                for (Ghost g : ghosts.values()) {
                    World w = Bukkit.getWorld(g.world);
                    String wn = (w==null)?"?" : w.getName();
                    sender.sendMessage(ChatColor.GRAY + "#" + g.id + " " + g.playerName + " in " + wn);
                }
                return true;
            }
            Player p = (Player) sender;
            int radius = defaultListRadius;
            if (args.length >= 2) {
                // A non-numeric radius silently falls back to the configured default.
                try { radius = Integer.parseInt(args[1]); } catch (NumberFormatException ignored) {}
            }
            int found = 0;
            for (Ghost g : ghosts.values()) {
                // The world is checked first, because Location.distance throws when the two
                // locations are in different worlds.
                if (!g.world.equals(p.getWorld().getUID())) continue;
                // The distance is measured from where the ghost spawned, not from where the stand
                // currently is during a replay.
                if (g.spawnLoc.distance(p.getLocation()) <= radius) {
                    p.sendMessage(ChatColor.GRAY + "#" + g.id + " " + ChatColor.AQUA + g.playerName + ChatColor.GRAY + " at " + g.spawnLoc.getBlockX() + "," + g.spawnLoc.getBlockY() + "," + g.spawnLoc.getBlockZ());
                    found++;
                }
            }
            p.sendMessage(ChatColor.GRAY + "Total: " + found + " ghosts within " + radius + " blocks.");
            return true;
        } else if (sub.equals("remove")) {
            if (args.length < 2) { sender.sendMessage(ChatColor.RED + "Usage: /ghostecho remove <id>"); return true; }
            int id;
            try { id = Integer.parseInt(args[1]); } catch (NumberFormatException ex) { sender.sendMessage(ChatColor.RED + "Invalid id"); return true; }
            Ghost target = null;
            // Ids are not map keys, so this is a linear search; ids are unique, so the first match
            // is the only one.
            for (Ghost g : ghosts.values()) if (g.id == id) { target = g; break; }
            if (target == null) { sender.sendMessage(ChatColor.RED + "Ghost #" + id + " not found"); return true; }
            // The key is read before despawn, and the entry is removed by the stand's UUID, which
            // matches the key used in ghosts.
            UUID key = target.entity.getUniqueId();
            target.despawn();
            ghosts.remove(key);
            sender.sendMessage(ChatColor.GRAY + "Removed ghost #" + id);
            return true;
        } else if (sub.equals("replay")) {
            if (args.length < 2) { sender.sendMessage(ChatColor.RED + "Usage: /ghostecho replay <player>"); return true; }
            String name = args[1];
            int started = 0;
            for (Ghost g : ghosts.values()) {
                // The name match is case-insensitive and restarts every ghost of that player,
                // counting each one started.
                if (g.playerName.equalsIgnoreCase(name)) { g.startReplay(); started++; }
            }
            if (started == 0) sender.sendMessage(ChatColor.RED + "No ghost found for " + name);
            else sender.sendMessage(ChatColor.GRAY + "Replaying " + started + " ghost(s) of " + name);
            return true;
        } else {
            sender.sendMessage(ChatColor.RED + "Unknown subcommand");
            return true;
        }
    }

    /**
     * This is a plain value holder that is filled field by field on each recorder tick; the item
     * fields are null when the slot getter returned null.
     */
    static class Snapshot {
        Location location;
        ItemStack mainHand;
        ItemStack helmet, chest, legs, boots;
        boolean sneaking, sprinting, attack, mine;
    }

    /**
     * This is an inner class so its replay can read the plugin's current snapshot interval and
     * particle setting.
     */
    class Ghost {
        int id;
        String playerName;
        List<Snapshot> snapshots;
        ArmorStand entity;
        UUID world;
        long spawnTime;
        Location spawnLoc;
        BukkitTask replayTask;
        BukkitTask lifetimeTask;

        void startReplay() {
            // Any running replay is cancelled first, so repeated clicks or commands restart
            // playback from the first snapshot rather than stacking tasks.
            if (replayTask != null) replayTask.cancel();
            replayTask = new BukkitRunnable() {
                int i = 0;
                @Override
                public void run() {
                    // Playback stops when the stand is gone or after the last snapshot; with a
                    // 5-tick interval, 120 snapshots replay over 30 seconds, matching the
                    // recording speed.
                    if (entity == null || entity.isDead() || i >= snapshots.size()) {
                        cancel();
                        return;
                    }
                    // The index advances before any early return below, so a snapshot in an
                    // unloaded world is still used up and not retried.
                    Snapshot s = snapshots.get(i++);
                    entity.teleport(s.location);
                    // Only the main hand follows the recording; an empty hand at recording time
                    // leaves the previously shown item in place.
                    if (s.mainHand != null) entity.getEquipment().setItemInMainHand(s.mainHand);
                    // armor is not updated during replay
                    // spawn particle trail
                    World w = s.location.getWorld();
                    // A null world skips only the particles for this step; the teleport has
                    // already happened.
                    if (w == null) return;
                    if (particleTrail) w.spawnParticle(Particle.WITCH, s.location.clone().add(0,1.0,0), 3, 0.2,0.3,0.2, 0);
                    if (s.attack) {
                        w.spawnParticle(Particle.CRIT, s.location.clone().add(0,1.2,0), 8, 0.3,0.3,0.3, 0.1);
                    }
                    if (s.mine) {
                        // The block-break effect always shows stone, whatever block was actually
                        // mined.
                        w.spawnParticle(Particle.BLOCK, s.location.clone().add(0,1.0,0), 10, 0.3,0.3,0.3, Material.STONE.createBlockData());
                    }
                }
            }.runTaskTimer(GhostEcho.this, 0L, snapshotIntervalTicks);
        }

        /**
         * Despawn cancels both tasks and removes the entity, but it does not touch the ghosts map;
         * every caller removes the entry itself.
         */
        void despawn() {
            if (replayTask != null) replayTask.cancel();
            if (lifetimeTask != null) lifetimeTask.cancel();
            if (entity != null && !entity.isDead()) entity.remove();
        }
    }
}
