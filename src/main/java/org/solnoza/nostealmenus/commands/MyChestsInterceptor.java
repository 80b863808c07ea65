/*
 * Stands in for the mychests executor: players get the chests menu from the shared MenuListener,
 * and other senders are passed to the executor that was installed before.
 */
package org.solnoza.nostealmenus.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.solnoza.nostealmenus.NoStealMenus;
import org.solnoza.nostealmenus.menu.MenuListener;

public class MyChestsInterceptor implements CommandExecutor {
    private final NoStealMenus plugin;
    /**
     * Whatever NoStealMenus read by reflection; null when that read failed.
     */
    private final CommandExecutor originalExecutor;

    public MyChestsInterceptor(NoStealMenus plugin, CommandExecutor originalExecutor) {
        this.plugin = plugin;
        this.originalExecutor = originalExecutor;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (sender instanceof Player player) {
            // Get the menu listener and open the chests menu
            MenuListener menuListener = plugin.getMenuListener();
            menuListener.getMyChestsMenu().openMyChestsMenu(player);
            
            // Returning true marks the command handled, so the previous executor never runs for
            // players.
            return true; // Skip the original command
        }
        
        // If not a player, let the original command handle it
        return originalExecutor.onCommand(sender, command, label, args);
    }
}
