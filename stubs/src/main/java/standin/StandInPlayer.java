/* Stand-in for a Minecraft player: one who types at the console host. */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private StandInInventory view;
    private Block target;

    public StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[to " + name + "] " + message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        view = (StandInInventory) inventory;
        server.print("[" + name + " sees] " + view.describe());
        return view;
    }

    @Override
    public void closeInventory() {
        if (view == null) return;
        InventoryView closed = view;
        view = null;
        server.print("[" + name + " closed] " + closed.getTitle());
        server.callEvent(new InventoryCloseEvent(this, closed));
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatch(this, command);
    }

    /**
     * Both arguments are ignored and the block last passed to look comes back, null before any
     * look; Bukkit instead traces the player's line of sight up to maxDistance blocks.
     */
    @Override
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        return target;
    }

    /** The view open now, or null. */
    public StandInInventory getView() {
        return view;
    }

    public void look(Block block) {
        target = block;
    }
}
