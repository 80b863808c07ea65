/* Stand-in for the Bukkit API: only the members this plugin and its stand-ins call. */
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;

public interface Player extends HumanEntity {
    boolean performCommand(String command);

    Block getTargetBlock(Set<Material> transparent, int maxDistance);
}
