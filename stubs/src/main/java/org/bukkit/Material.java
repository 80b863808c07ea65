/* Stand-in for the Bukkit API: only the members this plugin and its stand-ins call. */
package org.bukkit;

public enum Material {
    CHEST, TRAPPED_CHEST, ENDER_CHEST, ARROW, BARRIER, BOOK, PLAYER_HEAD, DIAMOND, COMPASS
}
