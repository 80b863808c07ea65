package org.solnoza.nostealmenus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.io.TempDir;
import org.solnoza.NoStealForReal;

import standin.ConsoleHost;

/** Boots the console host, as the README's start does, in a temporary folder. */
abstract class HostTest {
    @TempDir
    File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ConsoleHost host;

    /** Boots the host with the plugins on the class path but those skipped; returns what it printed. */
    String boot(String... skip) throws Exception {
        // Output autoflushes into out, so boot and run can read it straight away.
        host = new ConsoleHost(folder, new PrintStream(out, true, StandardCharsets.UTF_8), skip);
        // boot runs once per test, so this is everything printed while starting.
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Runs console lines and returns what the host printed meanwhile. */
    String run(String... lines) {
        // Cleared first so each call returns only its own lines.
        out.reset();
        for (String line : lines) {
            host.run(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    void writeLog(List<String> lines) throws IOException {
        File log = ((NoStealForReal) Bukkit.getPluginManager().getPlugin("NoStealForReal")).getCurrentLogFile();
        // The log folder may not exist yet.
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), lines);
    }

    /** The chest IDs that NoStealForReal holds as ignored by the player. */
    Set<String> ignoredChests(String player) {
        // Throws if no online player has that name.
        UUID id = Bukkit.getOnlinePlayers().stream().filter(p -> p.getName().equals(player)).findFirst().orElseThrow().getUniqueId();
        NoStealForReal parent = (NoStealForReal) Bukkit.getPluginManager().getPlugin("NoStealForReal");
        // computeIfAbsent returns the plugin's own set, so tests can add IDs to it directly.
        return parent.getPlayerEventListener().getIgnoredChests().computeIfAbsent(id, key -> new LinkedHashSet<>());
    }
}
