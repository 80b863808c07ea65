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
        assertTrue(run("alice click 0").contains("alice click 0: cancelled"));

        String player = run("alice /mychests");
        assertTrue(player.contains("[alice sees] My Ignored Chests (Page 1/1)"), player);
        assertFalse(player.contains("[to alice]"), player);
        assertEquals("[to console] This command is for players.\n", run("/mychests"));
    }

    @Test
    void withoutNoStealForRealDisablesItselfAndWiresNoCommand() throws Exception {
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
    void locksEveryMenuTitleAndNoOtherView() throws Exception {
        boot();
        run("alice /logmenu");
        var alice = Bukkit.getOnlinePlayers().iterator().next();
        for (String title : List.of("My Ignored Chests", "Chest at 1, 2, 3", "Log Search Menu", "Chest Management", "Select Player", "Select Item", "Backpack")) {
            alice.openInventory(Bukkit.createInventory(null, 54, "§8" + title));
            String expected = title.equals("Backpack") ? "allowed" : "cancelled";
            assertEquals("alice click 0: " + expected + "\n", run("alice click 0").replaceAll("(?m)^\\[NoStealForRealMenus].*\n", ""), title);
            assertEquals("alice drag 0: " + expected + "\n", run("alice drag 0"), title);
        }
    }
}
