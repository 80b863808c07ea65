/* Stand-in for the Bukkit API: only the members this plugin and its stand-ins call. */
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();
}
