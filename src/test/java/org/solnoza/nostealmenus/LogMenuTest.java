/*
 * Checks the log-search menus against a log file written before the clicks. It covers viewing the
 * whole log, paging player and item names 28 to a page, searching by a chosen entry, the action
 * hint, the close buttons and the fallbacks when there is no log. A chosen search closes the menu
 * and sends the matching log lines to the player.
 */
package org.solnoza.nostealmenus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class LogMenuTest extends HostTest {
    @Test
    void logMenuOpensForPlayersAndViewsTheLog() throws Exception {
        boot();
        // When View Logs is clicked, both lines come back in file order as separate messages.
        writeLog(List.of("alice took 3x DIAMOND from chest at world:10,64,20", "bob put 1x ARROW into chest at world:10,64,20"));
        assertEquals("[to console] This command can only be used by players!\n", run("/logmenu"));

        String menu = run("alice /logmenu");
        for (String button : List.of("10 BOOK x1 View Logs", "12 PLAYER_HEAD x1 Search by Player", "14 DIAMOND x1 Search by Item",
                "16 COMPASS x1 Search by Action", "22 BARRIER x1 Close")) {
            assertTrue(menu.contains("\n  " + button + " |"), menu);
        }
        String view = run("alice click 10");
        assertTrue(view.contains("[alice closed] Log Search Menu\n[to alice] alice took 3x DIAMOND from chest at world:10,64,20\n"
                + "[to alice] bob put 1x ARROW into chest at world:10,64,20\n"), view);
    }

    @Test
    void selectPlayerPagesLogNamesWithOnlinePlayersAndSearchesOne() throws Exception {
        boot();
        List<String> log = new ArrayList<>();
        // Names run from p00 to p29, each with a different amount, so only p29's line says 30x.
        for (int i = 0; i < 30; i++) {
            log.add(String.format("p%02d took %dx DIAMOND from chest at world:1,2,3", i, i + 1));
        }
        // This line's first word is a bracketed time, which the player list is expected not to
        // show.
        log.add("[12:00] server restarted");
        writeLog(log);

        String first = run("zed /logmenu", "zed click 12");
        // Twenty-eight names fit a page, so p00 to p27 fill page one, with Next Page at 50 and no
        // Previous Page at 48.
        assertTrue(first.contains("[zed sees] Select Player (Page 1/2)\n  10 PLAYER_HEAD x1 p00 |"), first);
        assertTrue(first.contains("\n  43 PLAYER_HEAD x1 p27 |") && first.contains("\n  50 ARROW x1 Next Page"), first);
        assertFalse(first.contains("[12:00] |") || first.contains("\n  48 "), first);

        String second = run("zed click 50");
        assertTrue(second.contains("Select Player (Page 2/2)\n  10 PLAYER_HEAD x1 p28 |"), second);
        // The online player zed, absent from the log, follows p28 and p29 at slot 12.
        assertTrue(second.contains("\n  12 PLAYER_HEAD x1 zed |") && second.contains("\n  48 ARROW x1 Previous Page"), second);
        assertFalse(second.contains("\n  13 ") || second.contains("\n  50 "), second);
        assertTrue(run("zed click 13").contains("[to zed] Error: Player not found!"));
        assertTrue(run("zed click 48").contains("[zed sees] Select Player (Page 1/2)"));
        assertTrue(run("zed click 45").contains("[zed sees] Log Search Menu"));
        assertTrue(run("zed click 12", "zed click 49").endsWith("[zed closed] Select Player (Page 1/2)\nzed click 49: cancelled\n"));

        // Picking p29 on page two closes the menu and sends only the log line that names p29.
        String search = run("zed /logmenu", "zed click 12", "zed click 50", "zed click 11");
        assertTrue(search.endsWith("[zed closed] Select Player (Page 2/2)\n[to zed] p29 took 30x DIAMOND from chest at world:1,2,3\n"
                + "zed click 11: cancelled\n"), search);
    }

    @Test
    void selectItemPagesLogItemsWithIconsAndSearchesOne() throws Exception {
        boot();
        List<String> log = new ArrayList<>(List.of("alice took 3x DIAMOND and 2x ARROW from chest at world:1,2,3"));
        for (int i = 0; i < 30; i++) {
            // i / 26 and i % 26 give the two letters, so the names run from X_AA to X_AZ, then
            // from X_BA to X_BD, which carries 30.
            log.add("bob put " + (i + 1) + "x X_" + (char) ('A' + i / 26) + (char) ('A' + i % 26) + " into chest at world:1,2,3");
        }
        writeLog(log);

        String first = run("alice /logmenu", "alice click 14");
        // Names show in lower case, and arrow comes before diamond although the log names DIAMOND
        // first; names that are materials get their own icon, the rest a CHEST.
        assertTrue(first.contains("[alice sees] Select Item (Page 1/2)\n  10 ARROW x1 arrow |"), first);
        assertTrue(first.contains("\n  11 DIAMOND x1 diamond | Click to search logs for this item | Command: /logsearch item:diamond\n"), first);
        assertTrue(first.contains("\n  12 CHEST x1 x_aa |") && first.contains("\n  43 CHEST x1 x_az |"), first);
        assertTrue(first.contains("\n  50 ARROW x1 Next Page"), first);

        String second = run("alice click 50");
        assertTrue(second.contains("Select Item (Page 2/2)\n  10 CHEST x1 x_ba |") && second.contains("\n  13 CHEST x1 x_bd |"), second);
        assertTrue(second.contains("\n  45 ARROW x1 Back to Log Menu") && !second.contains("\n  14 "), second);
        assertTrue(second.contains("\n  48 ARROW x1 Previous Page") && !second.contains("\n  50 "), second);
        // With the plugin's log lines stripped, slot 50 on the last page gives nothing but the
        // cancel.
        assertEquals("alice click 50: cancelled\n", run("alice click 50").replaceAll("(?m)^\\[NoStealForRealMenus].*\n", ""));
        assertTrue(run("alice click 14").contains("[to alice] Error: Item not found!"));
        assertTrue(run("alice click 48").contains("[alice sees] Select Item (Page 1/2)"));
        assertTrue(run("alice click 45").contains("[alice sees] Log Search Menu"));
        assertTrue(run("alice click 14", "alice click 49").endsWith("[alice closed] Select Item (Page 1/2)\nalice click 49: cancelled\n"));

        String search = run("alice /logmenu", "alice click 14", "alice click 50", "alice click 13");
        // Choosing x_bd finds the line written as X_BD, and only that line is sent.
        assertTrue(search.endsWith("[to alice] bob put 30x X_BD into chest at world:1,2,3\nalice click 13: cancelled\n"), search);
    }

    @Test
    void actionHintAndCloseButtons() throws Exception {
        boot();
        String action = run("alice /logmenu", "alice click 16");
        // The action button sends a hint naming both accepted forms instead of opening a menu.
        assertTrue(action.endsWith("[alice closed] Log Search Menu\n"
                + "[to alice] Enter action to search: /logsearch action:took or /logsearch action:put\nalice click 16: cancelled\n"), action);
        assertTrue(run("alice /logmenu", "alice click 22").endsWith("[alice closed] Log Search Menu\nalice click 22: cancelled\n"));
    }

    @Test
    void withoutLogFileListsOnlinePlayersAndNoItems() throws Exception {
        boot();
        // Each player runs /logmenu first; with no log written, the list holds just these two,
        // alice before bob although bob ran his command first.
        run("bob /logmenu", "alice /logmenu");
        String players = run("alice click 12");
        assertTrue(players.contains("Select Player (Page 1/1)\n  10 PLAYER_HEAD x1 alice |"), players);
        assertTrue(players.contains("\n  11 PLAYER_HEAD x1 bob |") && !players.contains("\n  12 "), players);
        String items = run("alice click 45", "alice click 14");
        // Without a log there are no item names, so a barrier at slot 22 marks the empty list.
        assertTrue(items.contains("Select Item (Page 1/1)\n  22 BARRIER x1 No Items Found |"), items);
    }
}
