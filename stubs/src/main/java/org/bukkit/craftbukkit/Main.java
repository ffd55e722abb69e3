// Stand-in for a Paper server's console, for running GhostEcho without one: loads the plugin named on the
// command line, then takes one player or console action a line from standard input until "stop".
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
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

    // Starts a new server with the plugin at path (a jar or a folder of classes); its data folder is in pluginsDir.
    @SuppressWarnings("unchecked")
    public static void start(File path, File pluginsDir) throws Exception {
        Bukkit.entities.clear();
        Bukkit.players.clear();
        Bukkit.pluginManager = new PluginManager();
        Bukkit.scheduler = new BukkitScheduler();
        ClassLoader loader = new URLClassLoader(new URL[] {path.toURI().toURL()}, Main.class.getClassLoader());
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) yml.get("name");
        commands = (Map<String, Object>) yml.get("commands");
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
        plugin.init(name, new File(pluginsDir, name));
        plugin.onEnable();
    }

    public static void exec(String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "join" -> {
                Bukkit.entities.add(player(w[1]));
                call(new PlayerJoinEvent(player(w[1])));
            }
            case "quit" -> Bukkit.entities.remove(player(w[1]));
            case "op" -> player(w[1]).op = true;
            case "move" -> player(w[1]).teleport(new Location(w.length > 5 ? Bukkit.getWorld(w[5]) : player(w[1]).getWorld(),
                    Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), 0, 0));
            case "equip" -> player(w[1]).equipment.slots[EntityEquipment.SLOTS.indexOf(w[2])] = new ItemStack(Material.valueOf(w[3]));
            case "hit" -> call(new EntityDamageByEntityEvent(player(w[1])));
            case "mine" -> {
                Location feet = player(w[1]).getLocation();
                call(new BlockBreakEvent(feet.getWorld().getBlockAt(feet.getBlockX(), feet.getBlockY() - 1, feet.getBlockZ()), player(w[1])));
            }
            case "die" -> call(new PlayerDeathEvent(player(w[1])));
            case "click" -> {
                Player p = player(w[1]);
                Bukkit.entities.stream().filter(e -> e != p && e.getWorld() == p.getWorld())
                        .min(Comparator.comparingDouble(e -> e.getLocation().distanceSquared(p.getLocation())))
                        .ifPresent(e -> call(new PlayerInteractEntityEvent(p, e)));
            }
            case "tick" -> {
                for (int i = Integer.parseInt(w[1]); i > 0; i--) tick();
            }
            case "entities" -> {
                for (Entity e : Bukkit.entities) System.out.println(ChatColor.stripColor(e.getName()) + " at " + e.getLocation() + " " + e.equipment);
            }
            case "as" -> command(player(w[1]), Arrays.copyOfRange(w, 2, w.length));
            case "stop" -> plugin.onDisable();
            default -> command(CONSOLE, w);
        }
    }

    private static Player player(String name) { return Bukkit.players.computeIfAbsent(name, Player::new); }

    private static void call(Object event) { Bukkit.getPluginManager().callEvent(event); }

    // What the clients draw of an entity spawned in the last tick, once it is set up; then the tick's tasks.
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
        if (commands.containsKey(label)) plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(w, 1, w.length));
        else sender.sendMessage("Unknown command: " + w[0]);
    }
}
