/* Stand-in for a Minecraft world: blocks by x, y, z, each empty or a chest with 27 slots. */
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    private final String name;
    private final Map<List<Integer>, StandInBlock> blocks = new HashMap<>();

    public StandInWorld(String name) {
        this.name = name;
    }

    @Override
    public Block getBlockAt(Location location) {
        return blockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    private StandInBlock blockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new StandInBlock(x, y, z));
    }

    @Override
    public String getName() {
        return name;
    }

    /** Places a chest holding the items, from its first slot on. */
    public void placeChest(int x, int y, int z, List<ItemStack> items) {
        Inventory inventory = new StandInInventory(27, "Chest");
        for (int slot = 0; slot < items.size(); slot++) {
            inventory.setItem(slot, items.get(slot));
        }
        // Every getState call gives this same chest and inventory, unlike Bukkit, which gives a
        // new snapshot each time.
        blockAt(x, y, z).state = (Chest) () -> inventory;
    }

    private final class StandInBlock implements Block {
        private final int x;
        private final int y;
        private final int z;
        private BlockState state = new BlockState() {
        };

        private StandInBlock(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public BlockState getState() {
            return state;
        }

        @Override
        public World getWorld() {
            return StandInWorld.this;
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public int getZ() {
            return z;
        }
    }
}
