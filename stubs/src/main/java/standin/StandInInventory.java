/* Stand-in for a Minecraft server's inventory and its open view: slots and a title. */
package standin;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One object is both the inventory and its open view, so getTopInventory returns itself; in Bukkit
 * a view is a separate object whose top inventory is the one opened.
 */
public class StandInInventory implements Inventory, InventoryView {
    private final ItemStack[] items;
    private final String title;

    public StandInInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Inventory getTopInventory() {
        return this;
    }

    /** The title, then a line for each filled slot: slot, material, amount, name and lore. */
    public String describe() {
        StringBuilder text = new StringBuilder(title);
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] == null) continue;
            ItemMeta meta = items[slot].getItemMeta();
            text.append("\n  ").append(slot).append(' ').append(items[slot].getType()).append(" x").append(items[slot].getAmount());
            if (meta.getDisplayName() != null) text.append(' ').append(meta.getDisplayName());
            if (meta.hasLore()) text.append(" | ").append(String.join(" | ", meta.getLore()));
        }
        return text.toString();
    }
}
