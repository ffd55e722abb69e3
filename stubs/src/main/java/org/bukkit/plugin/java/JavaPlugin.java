// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin implements Plugin {
    private String name;
    private File config;
    private Logger logger;
    private FileConfiguration values;

    // The server's set-up, before onEnable.
    public void init(String name, File dataFolder) {
        this.name = name;
        config = new File(dataFolder, "config.yml");
        logger = new Logger(name, null) {
            @Override public void log(LogRecord record) { System.out.println("[" + name + "] " + record.getMessage()); }
        };
    }

    @Override public String getName() { return name; }
    public Logger getLogger() { return logger; }
    public void onEnable() {}
    public void onDisable() {}
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    public void saveDefaultConfig() {
        if (config.exists()) return;
        config.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            Files.copy(in, config.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (values != null) return values;
        // A missing file throws here, while Bukkit loads an empty configuration with the jar's
        // config.yml as defaults.
        try (Reader in = new FileReader(config)) {
            return values = new FileConfiguration(new Yaml().load(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
