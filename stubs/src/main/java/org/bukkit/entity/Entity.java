/* Stand-in for the Bukkit API: only the members this plugin and its stand-ins call. */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {
    UUID getUniqueId();
}
