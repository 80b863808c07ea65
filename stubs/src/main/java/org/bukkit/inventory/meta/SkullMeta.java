/* Stand-in for the Bukkit API: only the members this plugin and its stand-ins call. */
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
    boolean setOwner(String owner);
}
