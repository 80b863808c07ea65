/*
 * Shows a player a newly built three-row log-search menu with five buttons. It first records the
 * menu with MenuListener under log_search for that player's UUID. A sender that is not a player is
 * sent an error instead. Every run makes a new inventory, and createItem turns each material, name
 * and lore into a button.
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
 * Opens the Log Search Menu for players. MenuListener routes its clicks by title, so the button
 * slots here must match handleLogSearchMenu.
 */
public class LogMenuCommand implements CommandExecutor {
    private final NoStealMenus plugin;

    public LogMenuCommand(NoStealMenus plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // The refusal still returns true, because a false return would make Bukkit also send the
        // command's usage message.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("§cThis command can only be used by players!");
            return true;
        }

        // Four buttons take slots 10, 12, 14 and 16 of the middle row, and Close takes 22, the
        // centre of the bottom row.
        Inventory menu = Bukkit.createInventory(null, 27, "§8Log Search Menu");

        menu.setItem(10, createItem(Material.BOOK, "§e§lView Logs", "§7Click to show the current log"));
        menu.setItem(12, createItem(Material.PLAYER_HEAD, "§e§lSearch by Player", "§7Click to pick a player from the logs"));
        menu.setItem(14, createItem(Material.DIAMOND, "§e§lSearch by Item", "§7Click to pick an item from the logs"));
        menu.setItem(16, createItem(Material.COMPASS, "§e§lSearch by Action", "§7Click to search for took or put"));
        menu.setItem(22, createItem(Material.BARRIER, "§c§lClose", "§7Click to close this menu"));

        // This is done before openInventory, so the menu is recorded before the player sees it.
        MenuListener.registerMenu(player.getUniqueId(), menu, "log_search");
        player.openInventory(menu);
        return true;
    }

    /**
     * The stack is returned unnamed when getItemMeta gives null; with no lore arguments the lore
     * is an empty list.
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
