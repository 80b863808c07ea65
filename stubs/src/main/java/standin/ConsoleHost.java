/*
 * The console host, the start: a stand-in for a server's console, not a Minecraft server. It boots
 * the stand-in server in a folder with the plugins on the class path and runs console lines:
 *   /<command> [args]                 the console runs it
 *   <player> /<command> [args]        that player runs it (a player joins when first named)
 *   <player> click|drag <rawSlot>     the event on the player's open view
 *   <player> close                    closes the player's view
 *   <player> look <world> <x> <y> <z> the block the player is looking at
 *   chest <world> <x> <y> <z> [MATERIAL:amount ...]  places a chest holding those items
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;

public class ConsoleHost {
    private final StandInServer server;

    /** Boots the server in the folder and enables the plugins on the class path, but those skipped. */
    public ConsoleHost(File folder, PrintStream out, String... skip) throws Exception {
        server = new StandInServer(folder, out);
        server.loadPlugins(skip);
    }

    public static void main(String[] args) throws Exception {
        ConsoleHost host = new ConsoleHost(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.run(line);
        }
        host.server.shutdown();
    }

    /** Runs one console line. */
    public void run(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].startsWith("/")) {
                server.dispatch(server.console, line.trim().substring(1));
            } else if (words[0].equals("chest")) {
                List<ItemStack> items = new ArrayList<>();
                for (int i = 5; i < words.length; i++) {
                    String[] item = words[i].split(":");
                    items.add(new ItemStack(Material.valueOf(item[0]), item.length > 1 ? Integer.parseInt(item[1]) : 1));
                }
                world(words[1]).placeChest(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]), items);
            } else if (words.length > 1) {
                player(server.player(words[0]), words, line.trim());
            } else if (!words[0].isEmpty()) {
                server.print("Unknown line: " + line);
            }
        } catch (RuntimeException e) {
            server.print("Error: " + e);
        }
    }

    private void player(StandInPlayer player, String[] words, String line) {
        if (words[1].startsWith("/")) {
            player.performCommand(line.substring(line.indexOf('/') + 1));
        } else if (words[1].equals("look")) {
            StandInWorld world = world(words[2]);
            player.look(world.getBlockAt(new Location(world, Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]))));
        } else if (player.getView() == null) {
            server.print(player.getName() + " has no open view");
        } else if (words[1].equals("close")) {
            player.closeInventory();
        } else if (words[1].equals("click")) {
            InventoryClickEvent event = new InventoryClickEvent(player.getView(), player, Integer.parseInt(words[2]));
            server.callEvent(event);
            printCancelled(words, event.isCancelled());
        } else if (words[1].equals("drag")) {
            InventoryDragEvent event = new InventoryDragEvent(player.getView(), player);
            server.callEvent(event);
            printCancelled(words, event.isCancelled());
        } else {
            server.print("Unknown line: " + line);
        }
    }

    private void printCancelled(String[] words, boolean cancelled) {
        server.print(String.join(" ", words) + (cancelled ? ": cancelled" : ": allowed"));
    }

    private StandInWorld world(String name) {
        StandInWorld world = (StandInWorld) server.getWorld(name);
        if (world == null) throw new IllegalArgumentException("no world " + name);
        return world;
    }
}
