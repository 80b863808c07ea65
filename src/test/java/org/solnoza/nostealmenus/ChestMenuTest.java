/*
 * Drives the chest menus through console lines that place chests with items, make a player look at
 * one and click numbered slots, then reads the printed output. It checks the management buttons,
 * ignoring a looked-at chest, the per-world chest list, paging, read-only chest views and the
 * errors for missing chests. Each test boots a new host, and state such as the ignored set carries
 * across run calls within that test.
 */
package org.solnoza.nostealmenus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.junit.jupiter.api.Test;

class ChestMenuTest extends HostTest {
    @Test
    void chestMenuButtons() throws Exception {
        boot();
        assertEquals("[to console] This command can only be used by players!\n", run("/chestmenu"));
        // Places a chest at world 1,64,1 holding three diamonds and makes alice target it, so
        // Ignore This Chest has a block to act on.
        String menu = run("chest world 1 64 1 DIAMOND:3", "alice look world 1 64 1", "alice /chestmenu");
        for (String button : List.of("11 CHEST x1 My Ignored Chests", "13 TRAPPED_CHEST x1 Ignore This Chest",
                "15 ENDER_CHEST x1 Manage Watched Chests", "22 BARRIER x1 Close")) {
            assertTrue(menu.contains("\n  " + button + " |"), menu);
        }
        // Slot 13 closes the menu before replying, and the chest is stored under the ID
        // world:1,64,1.
        String ignore = run("alice click 13");
        assertTrue(ignore.contains("[alice closed] Chest Management\n[to alice] Chest world:1,64,1 is now ignored.\n"), ignore);
        assertEquals(Set.of("world:1,64,1"), ignoredChests("alice"));

        assertTrue(run("alice /chestmenu", "alice click 11").contains("[alice sees] My Ignored Chests (Page 1/1)\n  10 CHEST x1 Chest #1 |"));
        // Slot 15 only closes the menu and points to config.yml; the click's cancelled outcome is
        // printed after the handler's output.
        assertTrue(run("alice /chestmenu", "alice click 15").endsWith("[alice closed] Chest Management\n"
                + "[to alice] Watched chests can be configured in the config.yml file.\nalice click 15: cancelled\n"));
        assertTrue(run("alice /chestmenu", "alice click 22").endsWith("[alice closed] Chest Management\nalice click 22: cancelled\n"));
    }

    @Test
    void ignoredChestsShowByWorldAndOpenReadOnly() throws Exception {
        boot();
        int x = 0;
        // x takes the values 1, 2 and 3, so the nether chest is at 2,64,2 and holds two diamonds
        // and an arrow.
        for (String world : List.of("world", "world_nether", "world_the_end")) {
            x++;
            run("chest " + world + " " + x + " 64 " + x + " DIAMOND:" + x + " ARROW", "alice look " + world + " " + x + " 64 " + x,
                    "alice /chestmenu", "alice click 13");
        }
        String list = run("alice /mychests");
        // The icon follows the world: CHEST for world, TRAPPED_CHEST for world_nether, ENDER_CHEST
        // for world_the_end.
        assertTrue(list.contains("\n  10 CHEST x1 Chest #1 | World: world | Coordinates: 1, 64, 1 |"), list);
        assertTrue(list.contains("\n  11 TRAPPED_CHEST x1 Chest #2 | World: world_nether |"), list);
        assertTrue(list.contains("\n  12 ENDER_CHEST x1 Chest #3 | World: world_the_end |"), list);
        assertTrue(list.contains("\n  49 BARRIER x1 Close |"), list);

        // Slot 11 opens the nether chest as a read-only view whose copied items get a warning as
        // lore, with Back at 45 and Close at 53.
        String view = run("alice click 11");
        assertTrue(view.contains("[alice sees] [READ-ONLY] Chest at 2, 64, 2\n  0 DIAMOND x2 |  | ⚠ READ-ONLY ⚠ | Travel to the chest to interact\n"
                + "  1 ARROW x1 |  | ⚠ READ-ONLY ⚠ |"), view);
        assertTrue(view.contains("\n  45 ARROW x1 Back to Chest List |") && view.contains("\n  53 BARRIER x1 Close Menu |"), view);
        World nether = Bukkit.getWorld("world_nether");
        Chest chest = (Chest) nether.getBlockAt(new Location(nether, 2, 64, 2)).getState();
        // The real chest's first item still has no lore, so only the shown copies were marked.
        assertFalse(chest.getInventory().getItem(0).getItemMeta().hasLore());

        assertTrue(run("alice click 45").contains("[alice sees] My Ignored Chests (Page 1/1)"));
        assertTrue(run("alice click 11", "alice click 53").endsWith("[alice closed] [READ-ONLY] Chest at 2, 64, 2\nalice click 53: cancelled\n"));
    }

    @Test
    void moreThanAPageOfChestsPages() throws Exception {
        boot();
        for (int x = 1; x <= 30; x++) {
            run("chest world " + x + " 64 0 ARROW:" + x, "alice look world " + x + " 64 0", "alice /ignorechest");
        }
        String first = run("alice /mychests");
        // Entries fill columns 1 to 7 of rows 1 to 4 (slots 10-16, 19-25, 28-34, 37-43), so Chest
        // #8 wraps to 19 and #28 ends page one at 43.
        assertTrue(first.contains("My Ignored Chests (Page 1/2)\n  10 CHEST x1 Chest #1 |") && first.contains("\n  16 CHEST x1 Chest #7 |"), first);
        assertTrue(first.contains("\n  19 CHEST x1 Chest #8 |") && first.contains("\n  43 CHEST x1 Chest #28 |"), first);
        assertFalse(first.contains("\n  17 ") || first.contains("\n  18 ") || first.contains("\n  44 ") || first.contains("\n  48 "), first);

        // Slot 50 is Next Page; chests 29 and 30 start page two at slots 10 and 11.
        String second = run("alice click 50");
        assertTrue(second.contains("My Ignored Chests (Page 2/2)\n  10 CHEST x1 Chest #29 |") && second.contains("\n  11 CHEST x1 Chest #30 |"), second);
        assertTrue(second.contains("\n  48 ARROW x1 Previous Page |") && !second.contains("\n  12 ") && !second.contains("\n  50 "), second);
        assertTrue(run("alice click 11").contains("[alice sees] [READ-ONLY] Chest at 30, 64, 0\n  0 ARROW x30 |"));
        assertTrue(run("alice click 45", "alice click 50", "alice click 48").contains("[alice sees] My Ignored Chests (Page 1/2)"));
        assertTrue(run("alice click 49").startsWith("[NoStealForRealMenus] INFO: Menu click: My Ignored Chests (Page 1/2) slot: 49 player: alice\n"
                + "[alice closed] My Ignored Chests (Page 1/2)\n"));
    }

    @Test
    void chestErrorsAreReported() throws Exception {
        boot();
        // With nothing ignored, slot 22 holds a No Ignored Chests barrier, and clicking the empty
        // slot 10 reports Chest not found.
        String none = run("dora /mychests", "dora click 10");
        assertTrue(none.contains("\n  22 BARRIER x1 No Ignored Chests |"), none);
        assertTrue(none.contains("[to dora] Error: Chest not found!"), none);

        // The added IDs reach the plugin's state, and /mychests is run again so the list is
        // rebuilt with them.
        ignoredChests("dora").addAll(List.of("mars:1,2,3", "world:5,5,5"));
        run("dora /mychests");
        // An unknown world, a spot with no chest and a slot past the list each give their own
        // error.
        assertTrue(run("dora click 10").contains("[to dora] Error: World 'mars' not found!"));
        assertTrue(run("dora click 11").contains("[to dora] Error: Chest not found at location 5, 5, 5!"));
        assertTrue(run("dora click 12").contains("[to dora] Error: Chest not found!"));
    }
}
