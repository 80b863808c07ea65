/* Stand-in for the Bukkit API: only the members this plugin and its stand-ins call. */
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
    void setDisplayName(String name);

    String getDisplayName();

    void setLore(List<String> lore);

    boolean hasLore();

    List<String> getLore();
}
