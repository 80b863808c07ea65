/* Stand-in for the Bukkit API: only the members this plugin and its stand-ins call. */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent {
    private final InventoryView view;
    private final HumanEntity whoClicked;
    private boolean cancelled;

    /**
     * Bukkit's constructor also takes cursor items and dragged slots, and takes no player.
     */
    public InventoryDragEvent(InventoryView view, HumanEntity whoClicked) {
        this.view = view;
        this.whoClicked = whoClicked;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryView getView() {
        return view;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
