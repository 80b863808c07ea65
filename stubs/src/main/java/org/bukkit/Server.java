/* Stand-in for the Bukkit API: only the members this plugin and its stand-ins call. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    Inventory createInventory(InventoryHolder owner, int size, String title);

    World getWorld(String name);

    Collection<? extends Player> getOnlinePlayers();
}
