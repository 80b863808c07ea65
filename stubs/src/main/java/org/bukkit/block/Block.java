/* Stand-in for the Bukkit API: only the members this plugin and its stand-ins call. */
package org.bukkit.block;

import org.bukkit.World;

public interface Block {
    BlockState getState();

    World getWorld();

    int getX();

    int getY();

    int getZ();
}
