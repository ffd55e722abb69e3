// Stand-in for the Bukkit API, for running GhostEcho without a Paper server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin implements Plugin {
    private String name;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    // Called by the server after it creates the plugin, before onEnable.
    public void init(String name, File dataFolder) {
        this.name = name;
        this.dataFolder = dataFolder;
        logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) { System.out.println("[" + name + "] " + record.getMessage()); }
        };
    }

    @Override
    public String getName() { return name; }

    public Logger getLogger() { return logger; }

    public void onEnable() {}

    public void onDisable() {}

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        dataFolder.mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config != null) return config;
        try (Reader in = Files.newBufferedReader(new File(dataFolder, "config.yml").toPath())) {
            return config = new FileConfiguration(new Yaml().load(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
