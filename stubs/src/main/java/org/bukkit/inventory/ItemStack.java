/* Stand-in for the Bukkit API: only the members this plugin and its stand-ins call. */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Unlike Bukkit's ItemStack, equals and hashCode are not overridden here, so stacks compare by
 * identity rather than by type, amount and meta.
 */
public class ItemStack implements Cloneable {
    private final Material type;
    private final int amount;
    private Meta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** A copy: changing it changes nothing until it is set back. */
    public ItemMeta getItemMeta() {
        if (meta != null) return meta.clone();
        return type == Material.PLAYER_HEAD ? new Skull() : new Meta();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : ((Meta) itemMeta).clone();
        return true;
    }

    private static class Meta implements ItemMeta, Cloneable {
        private String displayName;
        private List<String> lore;

        @Override
        public void setDisplayName(String name) {
            displayName = name;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public boolean hasLore() {
            return lore != null && !lore.isEmpty();
        }

        @Override
        public List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        protected Meta clone() {
            try {
                return (Meta) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static class Skull extends Meta implements SkullMeta {
        private String owner;

        @Override
        public boolean setOwner(String owner) {
            this.owner = owner;
            return true;
        }
    }
}
