package org.solnoza.nostealmenus.menu;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.solnoza.nostealmenus.NoStealMenus;

/**
 * Routes clicks in this plugin's menus by matching the view title. Only the inventory registered
 * for the player is treated as a menu and locked, so a chest renamed to one of these phrases is not.
 */
public class MenuListener implements Listener {
    /**
     * Menus are filled in by registerMenu and cleared on close. Clicks and drags are handled only
     * in the inventory held in playerMenus; routing then uses titles.
     */
    private static final Map<UUID, String> activeMenus = new HashMap<>();
    private static final Map<UUID, Inventory> playerMenus = new HashMap<>();
    
    private final NoStealMenus plugin;
    private final MyChestsMenu myChestsMenu;
    private final PlayerSelectionMenu playerSelectionMenu;
    private final ItemSelectionMenu itemSelectionMenu;
    
    public MenuListener(NoStealMenus plugin) {
        this.plugin = plugin;
        this.myChestsMenu = new MyChestsMenu(plugin);
        this.playerSelectionMenu = new PlayerSelectionMenu(plugin);
        this.itemSelectionMenu = new ItemSelectionMenu(plugin);
        
        // Registering in the constructor means creating a second MenuListener would register its
        // handlers twice.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }
    
    public static void registerMenu(UUID playerId, Inventory menu, String menuType) {
        activeMenus.put(playerId, menuType);
        playerMenus.put(playerId, menu);
    }
    
    /**
     * HIGHEST runs after the other priorities, so this cancel overrides any earlier un-cancel of a
     * click in these menus.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        
        String title = event.getView().getTitle();
        
        // A real chest renamed to a menu title is not the registered menu and is left alone
        if (!event.getView().getTopInventory().equals(playerMenus.get(player.getUniqueId()))) return;
        
        // Check if this is one of our menus
        if (!title.contains("My Ignored Chests") && 
            !title.contains("Chest at") && 
            !title.contains("Log Search Menu") && 
            !title.contains("Chest Management") &&
            !title.contains("Select Player") &&
            !title.contains("Select Item")) {
            return;
        }
        
        // Cancel the event first
        event.setCancelled(true);
        
        // The raw slot counts the top inventory first (0–53 for a 54-slot menu). Clicks in the
        // player's own inventory are 54 or more, which match no case.
        int slot = event.getRawSlot();
        plugin.getLogger().info("Menu click: " + title + " slot: " + slot + " player: " + player.getName());
        
        // Handle different menu types
        if (title.contains("Log Search Menu")) {
            handleLogSearchMenu(player, slot);
        } else if (title.contains("Chest Management")) {
            handleChestManagementMenu(player, slot);
        } else if (title.contains("My Ignored Chests")) {
            handleMyChestsMenu(player, slot);
        } else if (title.contains("Chest at")) {
            handleChestContentsMenu(player, slot);
        } else if (title.contains("Select Player")) {
            handlePlayerSelectionMenu(player, slot);
        } else if (title.contains("Select Item")) {
            handleItemSelectionMenu(player, slot);
        }
    }
    
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!(event.getPlayer() instanceof Player player)) return;
        
        UUID playerId = player.getUniqueId();
        // Opening a menu closes the previous view after the new menu is registered, so only the
        // registered menu's own close clears it.
        if (!event.getView().getTopInventory().equals(playerMenus.get(playerId))) return;
        
        activeMenus.remove(playerId);
        playerMenus.remove(playerId);
    }
    
    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        
        String title = event.getView().getTitle();
        
        // Drags are blocked with the same tests. Otherwise items could be spread into menu slots
        // without a click event.
        if (event.getView().getTopInventory().equals(playerMenus.get(player.getUniqueId())) &&
            (title.contains("My Ignored Chests") || 
            title.contains("Chest at") || 
            title.contains("Log Search Menu") || 
            title.contains("Chest Management") ||
            title.contains("Select Player") ||
            title.contains("Select Item"))) {
            event.setCancelled(true);
        }
    }
    
    private void handleLogSearchMenu(Player player, int slot) {
        plugin.getLogger().info("Handling log search menu, slot: " + slot);
        
        switch (slot) {
            case 10: // View Logs
                player.closeInventory();
                player.performCommand("viewlog");
                break;
            case 12: // Search by Player
                playerSelectionMenu.openPlayerSelectionMenu(player);
                break;
            case 14: // Search by Item
                itemSelectionMenu.openItemSelectionMenu(player);
                break;
            case 16: // Search by Action
                player.closeInventory();
                player.sendMessage("§aEnter action to search: §7/logsearch action:took §7or §7/logsearch action:put");
                break;
            case 22: // Close
                player.closeInventory();
                break;
        }
    }
    
    private void handleChestManagementMenu(Player player, int slot) {
        switch (slot) {
            case 11: // My Ignored Chests
                myChestsMenu.openMyChestsMenu(player);
                break;
            case 13: // Ignore This Chest
                player.closeInventory();
                player.performCommand("ignorechest");
                break;
            case 15: // Manage Watched Chests
                player.closeInventory();
                player.sendMessage("§aWatched chests can be configured in the config.yml file.");
                break;
            case 22: // Close
                player.closeInventory();
                break;
        }
    }
    
    private void handleMyChestsMenu(Player player, int slot) {
        if (slot == 49) { // Close button
            player.closeInventory();
            return;
        }
        
        if (slot == 48) { // Previous page
            myChestsMenu.previousPage(player);
            return;
        }
        
        if (slot == 50) { // Next page
            myChestsMenu.nextPage(player);
            return;
        }
        
        // Handle chest clicks (opening chest contents)
        if (slot >= 10 && slot < 46) { // Within chest display area
            int row = (slot - 10) / 9;
            int col = (slot - 10) % 9;
            
            // Only handle slots within our 7-column area
            if (col < 7) {
                int chestIndex = row * 7 + col;
                myChestsMenu.openChestContentsMenu(player, chestIndex);
            }
        }
    }
    
    private void handleChestContentsMenu(Player player, int slot) {
        switch (slot) {
            case 45: // Back button
                myChestsMenu.openMyChestsMenu(player);
                break;
            case 53: // Close button
                player.closeInventory();
                break;
        }
    }
    
    private void handlePlayerSelectionMenu(Player player, int slot) {
        plugin.getLogger().info("Handling player selection menu, slot: " + slot);
        
        if (slot == 45) { // Back button
            plugin.getLogger().info("Back button clicked");
            player.performCommand("logmenu");
            return;
        }
        
        if (slot == 49) { // Close button
            plugin.getLogger().info("Close button clicked");
            player.closeInventory();
            return;
        }
        
        if (slot == 48) { // Previous page
            playerSelectionMenu.previousPage(player);
            return;
        }
        
        if (slot == 50) { // Next page
            playerSelectionMenu.nextPage(player);
            return;
        }
        
        // Handle player head clicks
        if (slot >= 10 && slot < 46) { // Within player display area
            int row = (slot - 10) / 9;
            int col = (slot - 10) % 9;
            
            // Only handle slots within our 7-column area
            if (col < 7) {
                int currentPage = PlayerSelectionMenu.getCurrentPage(player.getUniqueId());
                // For example, page 1, slot 19 gives 28 + 7 + 0 = 35.
                int playerIndex = currentPage * PlayerSelectionMenu.PLAYERS_PER_PAGE + row * 7 + col;
                plugin.getLogger().info("Player head clicked, index: " + playerIndex);
                playerSelectionMenu.selectPlayer(player, playerIndex);
            }
        }
    }
    
    private void handleItemSelectionMenu(Player player, int slot) {
        if (slot == 45) { // Back button
            player.performCommand("logmenu");
            return;
        }
        
        if (slot == 49) { // Close button
            player.closeInventory();
            return;
        }
        
        if (slot == 48) { // Previous page
            itemSelectionMenu.previousPage(player);
            return;
        }
        
        if (slot == 50) { // Next page
            itemSelectionMenu.nextPage(player);
            return;
        }
        
        // Handle item clicks
        if (slot >= 10 && slot < 46) { // Within item display area
            int row = (slot - 10) / 9;
            int col = (slot - 10) % 9;
            
            // Only handle slots within our 7-column area
            if (col < 7) {
                int currentPage = ItemSelectionMenu.getCurrentPage(player.getUniqueId());
                int itemIndex = currentPage * ItemSelectionMenu.ITEMS_PER_PAGE + row * 7 + col;
                itemSelectionMenu.selectItem(player, itemIndex);
            }
        }
    }
    
    public MyChestsMenu getMyChestsMenu() {
        return myChestsMenu;
    }
    
    public PlayerSelectionMenu getPlayerSelectionMenu() {
        return playerSelectionMenu;
    }
    
    public ItemSelectionMenu getItemSelectionMenu() {
        return itemSelectionMenu;
    }
}
