// Stand-in for a Paper server and its console.
package org.bukkit.craftbukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Main {
    private static final CommandSender CONSOLE = message -> System.out.println(ChatColor.stripColor(message));
    private static JavaPlugin plugin;
    private static Map<String, Object> commands;

    public static void main(String[] args) throws Exception {
        File jar = new File(args[0]).getAbsoluteFile();
        start(jar, jar.getParentFile());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) exec(line);
        exec("stop");
    }

    // Starts the plugin at path, a jar or classes folder, with its data folder in pluginsDir.
    @SuppressWarnings("unchecked")
    public static void start(File path, File pluginsDir) throws Exception {
        Bukkit.entities.clear();
        Bukkit.players.clear();
        Bukkit.pluginManager = new PluginManager();
        Bukkit.scheduler = new BukkitScheduler();
        ClassLoader loader = new URLClassLoader(new URL[] {path.toURI().toURL()}, Main.class.getClassLoader());
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        commands = (Map<String, Object>) yml.get("commands");
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
        plugin.init((String) yml.get("name"), new File(pluginsDir, (String) yml.get("name")));
        plugin.onEnable();
    }

    public static void exec(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        Player p = w.length > 1 && !w[0].startsWith("/") && !w[0].equals("tick") ? Bukkit.players.computeIfAbsent(w[1], Player::new) : null;
        switch (w[0]) {
            case "join" -> { Bukkit.entities.add(p); call(new PlayerJoinEvent(p)); }
            // Only leaves the entity list; a Bukkit server also fires PlayerQuitEvent.
            case "quit" -> Bukkit.entities.remove(p);
            case "op" -> p.op = true;
            case "move" -> p.teleport(new Location(w.length > 5 ? Bukkit.getWorld(w[5]) : p.getWorld(),
                    Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), 0, 0));
            case "equip" -> p.equipment.slots[EquipmentSlot.valueOf(w[2]).ordinal()] = new ItemStack(Material.valueOf(w[3]));
            case "hit" -> call(new EntityDamageByEntityEvent(p));
            case "mine" -> call(new BlockBreakEvent(p));
            case "die" -> call(new PlayerDeathEvent(p));
            case "click" -> {
                // Takes the nearest entity in the player's world at any distance; a Bukkit client
                // only reaches entities within a few blocks.
                Entity near = Bukkit.entities.stream().filter(e -> e != p && e.getWorld() == p.getWorld())
                        .min(Comparator.comparingDouble(e -> e.getLocation().distance(p.getLocation()))).orElse(null);
                // A SLOT: the hand takes what a stand wears there, if not locked.
                if (w.length > 2 && near instanceof ArmorStand s && !s.locks.contains(w[2] + " REMOVING_OR_CHANGING")) {
                    int i = EquipmentSlot.valueOf(w[2]).ordinal();
                    p.equipment.slots[0] = s.equipment.slots[i];
                    s.equipment.slots[i] = null;
                } else if (near != null) call(new PlayerInteractEntityEvent(p, near));
            }
            case "tick" -> {
                // Runs the ticks back to back with no delay, where a server spaces them 50 ms
                // apart.
                for (int i = Integer.parseInt(w[1]); i > 0; i--) tick();
            }
            case "entities" -> {
                for (Entity e : Bukkit.entities) System.out.println(ChatColor.stripColor(e.getName()) + " at " + e.getLocation() + " " + e.equipment);
            }
            case "as" -> command(p, Arrays.copyOfRange(w, 2, w.length));
            case "stop" -> plugin.onDisable();
            default -> command(CONSOLE, w);
        }
    }

    private static void call(Object event) throws Exception { Bukkit.getPluginManager().callEvent(event); }

    // Draws the entities spawned since the last tick, now set up; then runs the tick's tasks.
    private static void tick() {
        for (Entity e : Bukkit.entities) {
            if (e instanceof Player || e.drawn) continue;
            e.drawn = true;
            Bukkit.draw("spawned ARMOR_STAND " + e.getName() + " at " + e.getLocation());
        }
        Bukkit.getScheduler().tick();
    }

    private static void command(CommandSender sender, String[] w) {
        String label = w[0].replaceFirst("^/", "");
        // Ignores onCommand's result; a Bukkit server sends the plugin.yml usage when it returns
        // false.
        if (commands.containsKey(label)) plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(w, 1, w.length));
        else sender.sendMessage("Unknown command: " + w[0]);
    }
}
