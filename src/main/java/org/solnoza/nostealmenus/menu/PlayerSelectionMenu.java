package org.solnoza.nostealmenus.menu;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.solnoza.NoStealForReal;
import org.solnoza.nostealmenus.NoStealMenus;

/**
 * Lists player names taken from the current log file plus online players, paged 28 per page.
 * Picking a name runs /logsearch for that player.
 */
public class PlayerSelectionMenu {

    private final NoStealMenus plugin;
    /**
     * Unlike the chest menu, this holds the full sorted list, so selectPlayer takes an absolute
     * index across all pages.
     */
    private static final Map<UUID, List<String>> playerListMap = new HashMap<>();
    private static final Map<UUID, Integer> playerPages = new HashMap<>();
    static final int PLAYERS_PER_PAGE = 28; // 4x7 grid (slots 10-16, 19-25, 28-34, 37-43)

    public PlayerSelectionMenu(NoStealMenus plugin) {
        this.plugin = plugin;
    }

    public void openPlayerSelectionMenu(Player player) {
        openPlayerSelectionMenu(player, 0);
    }

    public void openPlayerSelectionMenu(Player player, int page) {
        // Get all player names from logs
        Set<String> allPlayers = getPlayersFromLogs();
        List<String> playerList = new ArrayList<>(allPlayers);
        // Sorting gives a stable order between opens, so a page shows the same names while the log
        // file and online players are unchanged.
        Collections.sort(playerList); // Sort alphabetically

        playerPages.put(player.getUniqueId(), page);
        // Stored before the inventory is built, so selectPlayer resolves against the list this
        // menu was drawn from.
        playerListMap.put(player.getUniqueId(), playerList);

        // Calculate total pages
        int totalPages = (int) Math.ceil((double) playerList.size() / PLAYERS_PER_PAGE);
        // With no players, 0 pages is raised to 1 so the title stays valid.
        if (totalPages == 0) totalPages = 1;

        // Create inventory
        Inventory menu = Bukkit.createInventory(null, 54, "§8Select Player (Page " + (page + 1) + "/" + totalPages + ")");

        if (!playerList.isEmpty()) {
            int startIndex = page * PLAYERS_PER_PAGE;
            int endIndex = Math.min(startIndex + PLAYERS_PER_PAGE, playerList.size());

            // Create a grid starting from slot 10
            int slot = 10;
            for (int i = startIndex; i < endIndex; i++) {
                String playerName = playerList.get(i);

                // Create playerhead item for each player
                ItemStack playerHead = new ItemStack(Material.PLAYER_HEAD);
                SkullMeta meta = (SkullMeta) playerHead.getItemMeta();
                if (meta != null) {
                    meta.setDisplayName("§e§l" + playerName);
                    meta.setLore(Arrays.asList(
                            "§7Click to search logs for this player",
                            "§7Command: §f/logsearch player:" + playerName
                    ));
                    // Set the skull owner (this will show the player's skin)
                    meta.setOwner(playerName);
                    playerHead.setItemMeta(meta);
                }
                menu.setItem(slot, playerHead);

                // Calculate next slot, keeping the outer border columns empty
                slot++;
                // Same border-skipping walk as in MyChestsMenu. Slot 44 becomes 46 and stops the
                // loop after 28 heads.
                if (slot % 9 == 8) { // Skip last column and first column of the next row
                    slot += 2;
                }

                // Stop once the grid area is full
                if (slot >= 46) break;
            }

            // Navigation buttons
            if (page > 0) {
                // Previous page button at bottom-left (slot 48)
                ItemStack prevPage = createItem(Material.ARROW,
                        "§a§lPrevious Page", "§7Click to go to page " + page);
                menu.setItem(48, prevPage);
            }

            if (page < totalPages - 1) {
                // Next page button at bottom-right (slot 50)
                ItemStack nextPage = createItem(Material.ARROW,
                        "§a§lNext Page", "§7Click to go to page " + (page + 2));
                menu.setItem(50, nextPage);
            }
        } else {
            ItemStack noPlayers = createItem(Material.BARRIER,
                    "§c§lNo Players Found", "§7No players found in logs");
            menu.setItem(22, noPlayers); // Center slot
        }

        // Back button
        ItemStack back = createItem(Material.ARROW,
                "§c§lBack to Log Menu", "§7Click to return to log search menu");
        // Slot 45 is bottom-left, kept clear of the previous-page arrow at 48.
        menu.setItem(45, back);

        // Close button at bottom-center
        ItemStack close = createItem(Material.BARRIER, "§c§lClose", "§7Click to close this menu");
        menu.setItem(49, close);

        MenuListener.registerMenu(player.getUniqueId(), menu, "player_selection");
        player.openInventory(menu);
    }

    public void selectPlayer(Player player, int playerIndex) {
        List<String> playerList = playerListMap.getOrDefault(player.getUniqueId(), new ArrayList<>());

        // A missing entry gives an empty list, so any index is rejected. Only the upper bound is
        // checked.
        if (playerIndex >= playerList.size()) {
            player.sendMessage("§cError: Player not found!");
            return;
        }

        String selectedPlayer = playerList.get(playerIndex);

        // Close the menu and execute logsearch command with the selected player
        player.closeInventory();
        // Runs the command as the player, so it is subject to that player's own permissions.
        player.performCommand("logsearch player:" + selectedPlayer);
    }

    public void nextPage(Player player) {
        int currentPage = playerPages.getOrDefault(player.getUniqueId(), 0);
        List<String> playerList = playerListMap.getOrDefault(player.getUniqueId(), new ArrayList<>());
        // Only advance when the next page has players
        if ((currentPage + 1) * PLAYERS_PER_PAGE < playerList.size()) {
            openPlayerSelectionMenu(player, currentPage + 1);
        }
    }

    public void previousPage(Player player) {
        int currentPage = playerPages.getOrDefault(player.getUniqueId(), 0);
        if (currentPage > 0) {
            openPlayerSelectionMenu(player, currentPage - 1);
        }
    }

    public static int getCurrentPage(UUID playerId) {
        return playerPages.getOrDefault(playerId, 0);
    }

    /**
     * Returns names from the log plus online players. An error partway through the log keeps the
     * names gathered so far, and online players are still added.
     */
    private Set<String> getPlayersFromLogs() {
        Set<String> players = new HashSet<>();

        try {
            NoStealForReal parentPlugin = plugin.getParentPlugin();
            File currentLogFile = parentPlugin.getCurrentLogFile();

            if (currentLogFile.exists()) {
                List<String> lines = Files.readAllLines(currentLogFile.toPath());

                for (String line : lines) {
                    // Take the first word of each log line as the player name
                    String[] parts = line.split(" ");
                    if (parts.length > 0) {
                        String playerName = parts[0];
                        // Validate that this looks like a player name (no special characters, reasonable length)
                        if (playerName.matches("[a-zA-Z0-9_]{3,16}")) {
                            players.add(playerName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Error reading log files: " + e.getMessage());
        }

        // Also add currently online players
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            // Online players are added even when no log file exists. The set removes names
            // already found in the log.
            players.add(onlinePlayer.getName());
        }

        return players;
    }

    private ItemStack createItem(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(Arrays.asList(lore));
            item.setItemMeta(meta);
        }
        return item;
    }
}
