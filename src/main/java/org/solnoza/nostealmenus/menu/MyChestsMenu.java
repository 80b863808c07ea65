/*
 * Builds two chest menus for a player: a paged list of the chests they have ignored, taken from
 * the parent plugin's player event listener, and a read-only copy of one listed chest's contents.
 * openMyChestsMenu stores the page number and the chest IDs it actually placed in static
 * per-player maps, and openChestContentsMenu, nextPage and previousPage read those maps back, so a
 * list page must be opened before the contents view can resolve an index. Chest IDs are strings of
 * the form world:x,y,z, parsed again in each view. Both menus are registered with MenuListener
 * under a type key before being shown.
 */
package org.solnoza.nostealmenus.menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.solnoza.NoStealForReal;
import org.solnoza.nostealmenus.NoStealMenus;

public class MyChestsMenu {

    private final NoStealMenus plugin;
    /**
     * Per player, the chest IDs placed on the most recently opened page, in placement order;
     * openChestContentsMenu indexes into this list.
     */
    private static final Map<UUID, List<String>> chestContentsMap = new HashMap<>();
    private static final Map<UUID, Integer> playerPages = new HashMap<>();
    /**
     * 28 matches the 4 rows by 7 columns grid filled by the slot loop in openMyChestsMenu.
     */
    private static final int CHESTS_PER_PAGE = 28;

    public MyChestsMenu(NoStealMenus plugin) {
        this.plugin = plugin;
    }

    public void openMyChestsMenu(Player player) {
        openMyChestsMenu(player, 0);
    }

    public void openMyChestsMenu(Player player, int page) {
        // Get the NoStealForReal plugin instance to access ignored chests
        NoStealForReal parentPlugin = plugin.getParentPlugin();

        // Get ignored chests for this player
        Map<UUID, Set<String>> ignoredChests = parentPlugin.getPlayerEventListener().getIgnoredChests();
        // getOrDefault supplies an empty set for a player with no entry, which leads to the
        // barrier item branch.
        Set<String> playerChests = ignoredChests.getOrDefault(player.getUniqueId(), new HashSet<>());
        // Order follows the set's iteration and is not sorted; Chest # labels number entries in
        // this order.
        List<String> chestList = new ArrayList<>(playerChests);

        playerPages.put(player.getUniqueId(), page);

        // Example: 29 chests give ceil(29 / 28.0) = 2 pages, and 56 chests also give exactly 2.
        int totalPages = (int) Math.ceil((double) chestList.size() / CHESTS_PER_PAGE);
        // With no chests the division yields 0, so the title still reads Page 1/1.
        if (totalPages == 0) totalPages = 1;

        Inventory menu = Bukkit.createInventory(null, 54, "§8My Ignored Chests (Page " + (page + 1) + "/" + totalPages + ")");

        // Replaced on every open, so IDs from a page shown earlier never mix with the current one.
        chestContentsMap.put(player.getUniqueId(), new ArrayList<>());

        if (!chestList.isEmpty()) {
            // A page beyond the list makes startIndex at least the list size, and the loop then
            // places nothing.
            int startIndex = page * CHESTS_PER_PAGE;
            int endIndex = Math.min(startIndex + CHESTS_PER_PAGE, chestList.size());

            // Create a grid starting from slot 10
            int slot = 10;
            for (int i = startIndex; i < endIndex; i++) {
                String chestId = chestList.get(i);

                // Parse chest ID (format: worldName:x,y,z)
                String[] parts = chestId.split(":");
                // IDs that do not split into a world and three integers are skipped without taking
                // a slot or an entry in chestContentsMap, so indexes in that map count placed
                // items only.
                if (parts.length == 2) {
                    String worldName = parts[0];
                    String[] coords = parts[1].split(",");

                    if (coords.length == 3) {
                        try {
                            int x = Integer.parseInt(coords[0]);
                            int y = Integer.parseInt(coords[1]);
                            int z = Integer.parseInt(coords[2]);

                            Material chestMaterial = getChestMaterial(worldName);
                            // The label uses the position in the whole list, so a skipped ID
                            // leaves a gap in the numbering.
                            ItemStack chestItem = createItem(chestMaterial,
                                    "§e§lChest #" + (i + 1),
                                    "§7World: §f" + worldName,
                                    "§7Coordinates: §f" + x + ", " + y + ", " + z,
                                    "",
                                    "§aClick to view contents",
                                    "§7(Read-only - travel to chest to interact)");
                            menu.setItem(slot, chestItem);

                            // Store chest ID for click handling
                            chestContentsMap.get(player.getUniqueId()).add(chestId);

                            // Calculate next slot, keeping the outer border columns empty
                            slot++;
                            // Trace: slots 10 to 16 fill, then 17 jumps to 19; rows continue at 19
                            // to 25, 28 to 34 and 37 to 43; after 43 the slot becomes 44, which
                            // jumps to 46 and ends the grid at exactly 28 items.
                            if (slot % 9 == 8) { // Skip last column and first column of the next row
                                slot += 2;
                            }

                            // Stop once the grid area is full
                            if (slot >= 46) break;
                        } catch (NumberFormatException e) {
                            // Skip invalid coordinates
                        }
                    }
                }
            }

            // Navigation buttons
            if (page > 0) {
                // Previous page button at bottom-left (slot 48)
                ItemStack prevPage = createItem(Material.ARROW,
                        "§a§lPrevious Page", "§7Click to go to page " + page);
                menu.setItem(48, prevPage);
            }

            // The last page index is totalPages - 1, so no Next button appears there; both arrows
            // are set only when the list is non-empty.
            if (page < totalPages - 1) {
                // Next page button at bottom-right (slot 50)
                ItemStack nextPage = createItem(Material.ARROW,
                        "§a§lNext Page", "§7Click to go to page " + (page + 2));
                menu.setItem(50, nextPage);
            }
        } else {
            ItemStack noChests = createItem(Material.BARRIER,
                    "§c§lNo Ignored Chests", "§7You haven't ignored any chests yet!",
                    "§7Use §f/ignorechest §7while looking at a chest");
            menu.setItem(22, noChests); // Center slot
        }

        // Close button at bottom-center
        ItemStack close = createItem(Material.BARRIER, "§c§lClose", "§7Click to close this menu");
        // Slot 49 always holds Close, between the arrows at 48 and 50.
        menu.setItem(49, close);

        // The menu is registered under the key my_chests before the inventory is opened for the
        // player.
        MenuListener.registerMenu(player.getUniqueId(), menu, "my_chests");
        player.openInventory(menu);
    }

    /**
     * Matching ignores case, and only these four world names change the icon; any other name gets
     * a plain chest.
     */
    private Material getChestMaterial(String worldName) {
        // Pick an icon based on the world name, fallback to chest
        switch (worldName.toLowerCase()) {
            case "world_nether":
            case "nether":
                return Material.TRAPPED_CHEST;
            case "world_the_end":
            case "end":
                return Material.ENDER_CHEST;
            default:
                return Material.CHEST;
        }
    }

    public void openChestContentsMenu(Player player, int chestIndex) {
        // Resolves the index against the IDs placed by this player's latest openMyChestsMenu call;
        // with no earlier call the list is empty and any index reports not found.
        List<String> playerChests = chestContentsMap.getOrDefault(player.getUniqueId(), new ArrayList<>());

        if (chestIndex >= playerChests.size()) {
            player.sendMessage("§cError: Chest not found!");
            return;
        }

        String chestId = playerChests.get(chestIndex);
        String[] parts = chestId.split(":");

        // These silent returns only fire for malformed IDs, since the IDs stored by
        // openMyChestsMenu already passed the same checks.
        if (parts.length != 2) return;

        String worldName = parts[0];
        String[] coords = parts[1].split(",");

        if (coords.length != 3) return;

        try {
            int x = Integer.parseInt(coords[0]);
            int y = Integer.parseInt(coords[1]);
            int z = Integer.parseInt(coords[2]);

            // Bukkit.getWorld returns null when no loaded world has this name.
            World world = Bukkit.getWorld(worldName);
            if (world == null) {
                player.sendMessage("§cError: World '" + worldName + "' not found!");
                return;
            }

            Location chestLoc = new Location(world, x, y, z);
            Block block = world.getBlockAt(chestLoc);

            // Pattern matching binds chest only when the block state is a Chest; any other block
            // at these coordinates produces the error message.
            if (!(block.getState() instanceof Chest chest)) {
                player.sendMessage("§cError: Chest not found at location " + x + ", " + y + ", " + z + "!");
                return;
            }

            // Create inventory that shows chest contents in read-only view
            Inventory contentsMenu = Bukkit.createInventory(null, 54, "§8§l[READ-ONLY] §rChest at " + x + ", " + y + ", " + z);

            // Load chest contents into the menu
            Inventory chestInv = chest.getInventory();
            // Rows 0 to 4 take up to 45 items: a 54-slot inventory shows only its first 45 slots,
            // while a 27-slot chest fills rows 0 to 2.
            for (int i = 0; i < Math.min(chestInv.getSize(), 45); i++) { // Leave bottom row for controls
                ItemStack item = chestInv.getItem(i);
                if (item != null) {
                    // Cloning keeps the lore change on the displayed copy and leaves the item in
                    // the real chest untouched.
                    ItemStack displayItem = item.clone();
                    ItemMeta meta = displayItem.getItemMeta();
                    // Items whose meta is null are shown unchanged, without the read-only marker.
                    if (meta != null) {
                        // Add read-only marker to lore
                        List<String> lore = meta.hasLore() ? new ArrayList<>(meta.getLore()) : new ArrayList<>();
                        lore.add("");
                        lore.add("§c§l⚠ READ-ONLY ⚠");
                        lore.add("§7Travel to the chest to interact");
                        meta.setLore(lore);
                        displayItem.setItemMeta(meta);
                    }
                    contentsMenu.setItem(i, displayItem);
                }
            }

            // Add control buttons
            ItemStack back = createItem(Material.ARROW, "§a§lBack to Chest List", "§7Click to return to your chests");
            // Back sits at 45, info at 49 and close at 53, all in the bottom row that the copy
            // loop leaves free.
            contentsMenu.setItem(45, back);

            ItemStack info = createItem(Material.BOOK, "§e§lChest Info",
                    "§7World: §f" + worldName,
                    "§7Coordinates: §f" + x + ", " + y + ", " + z,
                    "",
                    "§c§lThis is a read-only view!",
                    "§7Travel to the actual chest to interact with items");
            contentsMenu.setItem(49, info);

            ItemStack close = createItem(Material.BARRIER, "§c§lClose Menu", "§7Click to close this menu");
            contentsMenu.setItem(53, close);

            // Registered under chest_contents, a different key from the list menu, before the
            // inventory is opened.
            MenuListener.registerMenu(player.getUniqueId(), contentsMenu, "chest_contents");
            player.openInventory(contentsMenu);

        } catch (NumberFormatException e) {
            // Not reached for IDs stored by openMyChestsMenu, because it parsed them already.
            player.sendMessage("§cError: Invalid chest coordinates!");
        }
    }

    public void nextPage(Player player) {
        int currentPage = playerPages.getOrDefault(player.getUniqueId(), 0);
        // Checks the live ignored-chest set rather than the list that was shown. Example: with 56
        // chests, page 0 advances because 28 < 56, but page 1 stays because 56 is not below 56.
        Set<String> playerChests = plugin.getParentPlugin().getPlayerEventListener().getIgnoredChests()
                .getOrDefault(player.getUniqueId(), new HashSet<>());
        // Only advance when the next page has chests
        if ((currentPage + 1) * CHESTS_PER_PAGE < playerChests.size()) {
            openMyChestsMenu(player, currentPage + 1);
        }
    }

    public void previousPage(Player player) {
        int currentPage = playerPages.getOrDefault(player.getUniqueId(), 0);
        // Stops at page 0; a player with no stored page gets the default 0, so nothing opens.
        if (currentPage > 0) {
            openMyChestsMenu(player, currentPage - 1);
        }
    }

    private ItemStack createItem(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // When no meta is available, the plain item is returned with no name or lore.
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(Arrays.asList(lore));
            item.setItemMeta(meta);
        }
        return item;
    }
}
