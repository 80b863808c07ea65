/*
 * Checks how the plugin starts and locks its menus. Booted beside NoStealForReal, it takes over
 * /mychests and opens its menus. Booted without it, it disables itself and leaves its commands
 * unhandled. It cancels clicks and drags in its own menus but not in plain inventories whose
 * titles resemble them.
 */
package org.solnoza.nostealmenus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class NoStealMenusTest extends HostTest {
    @Test
    void enablesBesideNoStealForRealAndTakesOverMyChests() throws Exception {
        String boot = boot();
        assertTrue(boot.contains("[NoStealForRealMenus] INFO: Successfully intercepted /mychests command"), boot);
        assertTrue(boot.contains("[NoStealForRealMenus] INFO: NoStealForRealMenus has been enabled!"), boot);
        String logmenu = run("alice /logmenu");
        assertTrue(logmenu.contains("[alice sees] Log Search Menu"), logmenu);
        assertTrue(run("alice /chestmenu").contains("[alice sees] Chest Management"));
        // Slot 0 of Chest Management is empty, yet the click is still cancelled.
        assertTrue(run("alice click 0").contains("alice click 0: cancelled"));

        String player = run("alice /mychests");
        assertTrue(player.contains("[alice sees] My Ignored Chests (Page 1/1)"), player);
        // A player running /mychests gets the menu and no chat message; a console sender gets a
        // short refusal instead.
        assertFalse(player.contains("[to alice]"), player);
        assertEquals("[to console] This command is for players.\n", run("/mychests"));
    }

    @Test
    void withoutNoStealForRealDisablesItselfAndWiresNoCommand() throws Exception {
        // When NoStealForReal is skipped at boot, the plugin logs a severe error, disables itself
        // and never reports being enabled.
        String boot = boot("NoStealForReal");
        assertTrue(boot.contains("SEVERE: NoStealForReal plugin not found! Disabling NoStealForRealMenus."), boot);
        assertTrue(boot.contains("NoStealForRealMenus has been disabled!"), boot);
        assertFalse(boot.contains("has been enabled!"), boot);

        String commands = run("alice /logmenu", "alice /chestmenu");
        assertTrue(commands.contains("[to alice] Unknown or unhandled command: /logmenu"), commands);
        assertTrue(commands.contains("[to alice] Unknown or unhandled command: /chestmenu"), commands);
        assertFalse(commands.contains("sees]"), commands);
    }

    @Test
    void locksEveryMenuAndNoOtherView() throws Exception {
        boot();
        run("chest world 1 64 1", "alice look world 1 64 1", "alice /ignorechest");
        // Each line opens one menu in turn, and the check expects only cancel lines, so slot 0
        // changes nothing and the next line starts from the menu just opened.
        for (String open : List.of("alice /logmenu", "alice click 12", "alice click 45", "alice click 14", "alice /chestmenu", "alice /mychests", "alice click 10")) {
            run(open);
            assertEquals("alice click 0: cancelled\nalice drag 0: cancelled\n",
                    run("alice click 0", "alice drag 0").replaceAll("(?m)^\\[NoStealForRealMenus].*\n", ""), open);
        }
        var alice = Bukkit.getOnlinePlayers().iterator().next();
        // Inventories opened straight through Bukkit with these titles, not through the plugin's
        // commands, are left unlocked.
        for (String title : List.of("My Ignored Chests", "Chest at 1, 2, 3", "Log Search Menu", "Chest Management", "Select Player", "Select Item")) {
            alice.openInventory(Bukkit.createInventory(null, 27, title));
            assertEquals("alice click 0: allowed\nalice drag 0: allowed\n", run("alice click 0", "alice drag 0"), title);
        }
    }
}
