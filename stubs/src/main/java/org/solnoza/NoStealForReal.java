/*
 * Stand-in for the NoStealForReal plugin: only what NoStealForRealMenus calls or hands on to. It
 * writes no log of its own: the file that getCurrentLogFile names is input, one line an entry, such
 * as "alice took 3x DIAMOND from chest at world:10,64,20".
 */
package org.solnoza;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class NoStealForReal extends JavaPlugin implements CommandExecutor {
    /** Which word of a log line each logsearch filter reads. */
    private static final Map<String, Integer> FILTER_WORDS = Map.of("player", 0, "action", 1, "item", 3);

    private final PlayerEventListener playerEventListener = new PlayerEventListener();

    public static class PlayerEventListener {
        /** The chests each player ignores, by ID world:x,y,z. */
        private final Map<UUID, Set<String>> ignoredChests = new HashMap<>();

        public Map<UUID, Set<String>> getIgnoredChests() {
            return ignoredChests;
        }
    }

    @Override
    public void onEnable() {
        for (String name : List.of("mychests", "ignorechest", "viewlog", "logsearch")) {
            getCommand(name).setExecutor(this);
        }
    }

    public PlayerEventListener getPlayerEventListener() {
        return playerEventListener;
    }

    public File getCurrentLogFile() {
        return new File(getDataFolder(), "current.log");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        switch (command.getName()) {
            case "mychests" -> {
                if (!(sender instanceof Player player)) {
                    sender.sendMessage("§cThis command is for players.");
                } else {
                    sender.sendMessage("§aIgnored chests: " + playerEventListener.getIgnoredChests().getOrDefault(player.getUniqueId(), Set.of()));
                }
            }
            case "ignorechest" -> {
                Block block = sender instanceof Player player ? player.getTargetBlock(null, 5) : null;
                if (block == null || !(block.getState() instanceof Chest)) {
                    sender.sendMessage("§cLook at a chest to ignore it.");
                    return true;
                }
                String chestId = block.getWorld().getName() + ":" + block.getX() + "," + block.getY() + "," + block.getZ();
                playerEventListener.getIgnoredChests()
                        .computeIfAbsent(((Player) sender).getUniqueId(), id -> new LinkedHashSet<>()).add(chestId);
                sender.sendMessage("§aChest " + chestId + " is now ignored.");
            }
            default -> showLog(sender, command.getName().equals("logsearch") ? args : new String[0]);
        }
        return true;
    }

    /** Shows the log lines that pass every filter, such as player:alice, item:diamond or action:took. */
    private void showLog(CommandSender sender, String[] filters) {
        List<String> lines;
        try {
            lines = getCurrentLogFile().exists() ? Files.readAllLines(getCurrentLogFile().toPath()) : List.of();
        } catch (IOException e) {
            sender.sendMessage("§cCould not read the log: " + e.getMessage());
            return;
        }
        for (String filter : filters) {
            String[] parts = filter.split(":", 2);
            Integer word = FILTER_WORDS.get(parts[0].toLowerCase());
            if (word == null || parts.length < 2) {
                sender.sendMessage("§cUsage: /logsearch player:NAME item:NAME action:took|put");
                return;
            }
            lines = lines.stream().filter(line -> {
                String[] words = line.split(" ");
                return words.length > word && words[word].equalsIgnoreCase(parts[1]);
            }).toList();
        }
        if (lines.isEmpty()) {
            sender.sendMessage("§cNo matching log entries.");
        }
        lines.forEach(sender::sendMessage);
    }
}
