/* Stand-in for the Bukkit API: only the members this plugin and its stand-ins call. */
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    Block getBlockAt(Location location);

    String getName();
}
