/*
 * Builds and opens a fresh three-row chest-management menu for the player who runs the command.
 * Before showing the menu, it records it with MenuListener under chest_management and that
 * player's UUID. Any other sender only gets an error message. createItem makes each button from a
 * material, a name and lore lines.
 */
package org.solnoza.nostealmenus.commands;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.solnoza.nostealmenus.NoStealMenus;
import org.solnoza.nostealmenus.menu.MenuListener;

/**
 * Opens the Chest Management menu for players. MenuListener routes its clicks by title, so the
 * button slots here must match handleChestManagementMenu.
 */
public class ChestMenuCommand implements CommandExecutor {
    private final NoStealMenus plugin;

    public ChestMenuCommand(NoStealMenus plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // True is returned even when refusing, since in Bukkit a false return also makes the
        // server print the command's usage text.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cThis command can only be used by players!");
            return true;
        }

        // With 27 slots the valid indexes are 0 to 26, so 11, 13 and 15 lie in the middle row and
        // 22 in the bottom one.
        Inventory menu = Bukkit.createInventory(null, 27, "§8Chest Management");

        menu.setItem(11, createItem(Material.CHEST, "§e§lMy Ignored Chests", "§7Click to list the chests you ignore"));
        menu.setItem(13, createItem(Material.TRAPPED_CHEST, "§e§lIgnore This Chest", "§7Click to ignore the chest you are looking at"));
        menu.setItem(15, createItem(Material.ENDER_CHEST, "§e§lManage Watched Chests", "§7Click to see how to set watched chests"));
        menu.setItem(22, createItem(Material.BARRIER, "§c§lClose", "§7Click to close this menu"));

        // Registration happens before openInventory, so the record for this UUID exists once the
        // view is shown.
        MenuListener.registerMenu(player.getUniqueId(), menu, "chest_management");
        player.openInventory(menu);
        return true;
    }

    /**
     * If getItemMeta gives null, the stack is returned without name or lore; with no lore
     * arguments the lore is an empty list.
     */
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
