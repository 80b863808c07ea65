/* Stand-in for the Bukkit API: only the members this plugin and its stand-ins call. */
package org.bukkit.inventory;

public interface InventoryView {
    String getTitle();

    Inventory getTopInventory();
}
