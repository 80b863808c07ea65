/* Stand-in for the Bukkit API: only the members this plugin and its stand-ins call. */
package org.bukkit.inventory;

public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);
}
