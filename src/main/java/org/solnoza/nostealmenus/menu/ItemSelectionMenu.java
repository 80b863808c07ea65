/*
 * Builds a paged chooser of item names found in the parent plugin's current log file, and turns a
 * click on a name into a logsearch command run as the player. Each open rereads and sorts the
 * names and stores the list and page per player in static maps. MenuListener turns a clicked slot
 * back into an index with getCurrentPage and ITEMS_PER_PAGE, and selectItem looks it up in the
 * stored list, so the grid layout here and that arithmetic must match.
 */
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.solnoza.NoStealForReal;
import org.solnoza.nostealmenus.NoStealMenus;

public class ItemSelectionMenu {
    private final NoStealMenus plugin;
    /**
     * Static and keyed by player, so the list from the last open survives until the next open;
     * nothing in this class removes entries.
     */
    private static final Map<UUID, List<String>> itemListMap = new HashMap<>();
    private static final Map<UUID, Integer> itemPages = new HashMap<>();
    /**
     * Equals the seven inner columns of the four rows the fill loop uses; MenuListener multiplies
     * the page by it to rebuild an index.
     */
    static final int ITEMS_PER_PAGE = 28; // 4 rows * 7 columns

    public ItemSelectionMenu(NoStealMenus plugin) {
        this.plugin = plugin;
    }

    public void openItemSelectionMenu(Player player) {
        openItemSelectionMenu(player, 0);
    }

    public void openItemSelectionMenu(Player player, int page) {
        Set<String> allItems = getItemsFromLogs();
        List<String> itemList = new ArrayList<>(allItems);
        Collections.sort(itemList);

        // Stored before building so clicks resolve against this exact list; a page past the end
        // shows only the control buttons.
        itemPages.put(player.getUniqueId(), page);
        itemListMap.put(player.getUniqueId(), itemList);

        // For example, 60 names give ceil(60 / 28) = 3 pages; an empty list gives 0, so it is
        // raised to 1 for the title.
        int totalPages = (int) Math.ceil(itemList.size() / (double) ITEMS_PER_PAGE);
        if (totalPages == 0) totalPages = 1;

        Inventory menu = Bukkit.createInventory(null, 54, "§8Select Item (Page " + (page + 1) + "/" + totalPages + ")");

        if (!itemList.isEmpty()) {
            int startIndex = page * ITEMS_PER_PAGE;
            int endIndex = Math.min(startIndex + ITEMS_PER_PAGE, itemList.size());
            
            int slot = 10;
            for (int i = startIndex; i < endIndex; i++) {
                String itemName = itemList.get(i);
                Material material = getMaterialFromName(itemName);
                ItemStack itemStack = createItem(material, 
                    "§e§l" + itemName,
                    "§7Click to search logs for this item",
                    "§7Command: §f/logsearch item:" + itemName);
                menu.setItem(slot, itemStack);
                
                slot++;
                // Skips the right and left border: 16 becomes 17, and since 17 % 9 == 8 it jumps
                // to 19, the next row's first inner cell.
                if (slot % 9 == 8) slot += 2; // Skip border slots
                // After 28 items the slot reaches 46, so this stops at the same point as endIndex.
                if (slot >= 46) break; // Don't go past bottom border
            }

            // Navigation buttons
            if (page > 0) {
                // Lore uses one-based page numbers: on page index 1 the previous page reads 1 and
                // the next reads 3.
                ItemStack prevPage = createItem(Material.ARROW, "§a§lPrevious Page", "§7Click to go to page " + page);
                menu.setItem(48, prevPage);
            }
            
            if (page < totalPages - 1) {
                ItemStack nextPage = createItem(Material.ARROW, "§a§lNext Page", "§7Click to go to page " + (page + 2));
                menu.setItem(50, nextPage);
            }
        } else {
            ItemStack noItems = createItem(Material.BARRIER, "§c§lNo Items Found", "§7No items found in logs");
            menu.setItem(22, noItems);
        }

        // Back button
        ItemStack back = createItem(Material.ARROW, "§c§lBack to Log Menu", "§7Click to return to log search menu");
        menu.setItem(45, back);

        // Close button
        ItemStack close = createItem(Material.BARRIER, "§c§lClose", "§7Click to close this menu");
        menu.setItem(49, close);

        // Registered before openInventory. Opening fires a close event for the previous view,
        // which MenuListener ignores as it is no longer the registered menu.
        MenuListener.registerMenu(player.getUniqueId(), menu, "item_selection");
        player.openInventory(menu);
    }

    public void selectItem(Player player, int itemIndex) {
        List<String> itemList = itemListMap.getOrDefault(player.getUniqueId(), new ArrayList<>());
        // Catches clicks on empty cells of the last page, and a player with no stored list, for
        // whom getOrDefault gives an empty list.
        if (itemIndex >= itemList.size()) {
            player.sendMessage("§cError: Item not found!");
            return;
        }

        String selectedItem = itemList.get(itemIndex);
        player.closeInventory();
        player.performCommand("logsearch item:" + selectedItem);
    }

    public void nextPage(Player player) {
        // With exactly 28 names on page 0, 28 < 28 fails, so no empty second page is opened.
        int currentPage = itemPages.getOrDefault(player.getUniqueId(), 0);
        List<String> itemList = itemListMap.getOrDefault(player.getUniqueId(), new ArrayList<>());
        // Only advance when the next page has items
        if ((currentPage + 1) * ITEMS_PER_PAGE < itemList.size()) {
            openItemSelectionMenu(player, currentPage + 1);
        }
    }

    public void previousPage(Player player) {
        int currentPage = itemPages.getOrDefault(player.getUniqueId(), 0);
        if (currentPage > 0) {
            openItemSelectionMenu(player, currentPage - 1);
        }
    }

    public static int getCurrentPage(UUID playerId) {
        return itemPages.getOrDefault(playerId, 0);
    }

    private Set<String> getItemsFromLogs() {
        Set<String> items = new HashSet<>();
        
        try {
            NoStealForReal parentPlugin = plugin.getParentPlugin();
            File currentLogFile = parentPlugin.getCurrentLogFile();
            
            // A missing file yields an empty set and the no-items view.
            if (currentLogFile.exists()) {
                List<String> lines = Files.readAllLines(currentLogFile.toPath());
                // Matches a count, an x and a space, then an uppercase name, such as 12x OAK_LOG;
                // find loops over every match in a line.
                Pattern itemPattern = Pattern.compile("(\\d+x [A-Z_]+)");
                
                for (String line : lines) {
                    Matcher matcher = itemPattern.matcher(line);
                    while (matcher.find()) {
                        String itemMatch = matcher.group(1);
                        // Extract item name (remove quantity prefix)
                        String itemName = itemMatch.replaceAll("\\d+x ", "").toLowerCase();
                        items.add(itemName);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged; the set is then returned, empty if reading failed.
            plugin.getLogger().warning("Error reading log files: " + e.getMessage());
        }

        return items;
    }

    private Material getMaterialFromName(String itemName) {
        try {
            // Names were lowercased when read, so they are uppercased for the enum lookup; an
            // unknown name shows as a chest.
            return Material.valueOf(itemName.toUpperCase());
        } catch (IllegalArgumentException e) {
            return Material.CHEST; // Default fallback
        }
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
