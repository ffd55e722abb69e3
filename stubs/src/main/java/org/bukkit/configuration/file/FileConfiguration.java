// Stand-in for the Bukkit API, for running GhostEcho without a Paper server.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) { this.values = values; }

    public int getInt(String path, int def) { return values.get(path) instanceof Number n ? n.intValue() : def; }

    public boolean getBoolean(String path, boolean def) { return values.get(path) instanceof Boolean b ? b : def; }
}
