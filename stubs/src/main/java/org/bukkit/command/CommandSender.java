// Stand-in for the Bukkit API, for running GhostEcho without a Paper server.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
