/*
 * Drives GhostEcho through the console of org.bukkit.craftbukkit.Main and checks what it prints:
 * "[to name]" chat, "[draw]" lines and console replies. start() boots a server for each test, run
 * feeds lines in and returns their output, and restartWith rewrites config.yml so that a fresh
 * plugin instance reads it.
 */
package com.dravinia.ghostecho;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.craftbukkit.Main;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

// Types console lines, split at "; ", to GhostEcho on the stand-in server.
class GhostEchoTest {
    @TempDir File plugins;
    Path config;

    /**
     * System.out is restored in finally even if a line throws, and only the output of these lines
     * is returned.
     */
    String run(String lines) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // A bare start loads the plugin from target/classes, which must hold the compiled
            // build.
            for (String line : lines.split("; ")) if (line.equals("start")) Main.start(new File("target/classes"), plugins); else Main.exec(line);
        } finally {
            System.setOut(console);
        }
        return out.toString();
    }

    String restartWith(String setting, String lines) throws Exception {
        Files.writeString(config, setting);
        return run("stop; start; " + lines);
    }

    /**
     * Every test begins with a running server, and config points into that test's own temporary
     * folder.
     */
    @BeforeEach
    void start() throws Exception {
        run("start");
        config = plugins.toPath().resolve("GhostEcho/config.yml");
    }

    @Test
    void startWritesDefaultConfigReadsEditsAtNextStartAndStopRemovesGhosts() throws Exception {
        assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config));
        String out = restartWith("default-list-radius: 7", "join A; tick 1; die A; as A /ghostecho list; stop");
        assertTrue(out.endsWith("Total: 1 ghosts within 7 blocks.\n[draw] removed Ghost of A\n[GhostEcho] GhostEcho disabled\n"));
    }

    @Test
    void operatorWhoJoinsGetsTheNotice() throws Exception {
        assertEquals("[to A] [Dravinia] GhostEcho is running on this server.\n", run("op A; join A; join B"));
    }

    @Test
    void recordingKeepsTheLastSecondsAtTheSnapshotInterval() throws Exception {
        // 20 moments after 100 ticks but 120, not 220, after 1100 ticks, so older moments drop
        // out.
        String out = run("join A; tick 100; die A; tick 1000; die A; quit A; join B; click B; /ghostecho remove 1; click B");
        assertTrue(out.contains("Replaying 20 recorded") && out.contains("Replaying 120 recorded"));
    }

    @Test
    void deathLeavesGhostInLastGearOnTheGroundTellsPlayersNearbyAndExpires() throws Exception {
        // C, 70 blocks off, is not told; the ghost wears the sword and boots, not the STONE
        // equipped after tick 1.
        String out = run("join A; join B; join C; move C 70 64 0; equip A HAND IRON_SWORD; equip A FEET IRON_BOOTS; tick 1; "
                + "move A 5 64 5; equip A HAND STONE; die A; tick 1; entities");
        assertTrue(out.contains("[to B] [GhostEcho] A ghost echo of A appeared.") && !out.contains("[to C]"));
        assertTrue(out.contains("spawned ARMOR_STAND Ghost of A at world 5.5 64.0 5.5"));
        assertTrue(out.contains("Ghost of A at world 0.5 64.0 0.5 [IRON_SWORD, null, null, null, IRON_BOOTS]"));
        // Removal comes at 1 + 5998 + 1 = 6000 ticks after the death, 300 s at 20 ticks a second.
        assertFalse(run("tick 5998").contains("removed"));
        assertEquals("[draw] removed Ghost of A\n", run("tick 1"));
    }

    @Test
    void deadPlayerIsToldAfterThreeSecondsOrAtNextJoin() throws Exception {
        // 60 ticks after the deaths is 3 s; B, gone by then, is told on rejoining.
        run("join A; join B; tick 1; die A; die B; quit B; tick 59");
        assertTrue(run("tick 1").contains("[to A] [GhostEcho] Your ghost echo (#1) was created"));
        assertTrue(run("join B").contains("[to B] [GhostEcho] Your ghost echo (#2)"));
    }

    @Test
    void rightClickReplaysPlacesAttacksAndMiningAndGivesNoGear() throws Exception {
        // The HEAD click meets the stand's lock, so a right-click replay runs instead of handing
        // over the helmet.
        run("join A; equip A HEAD IRON_HELMET; hit A; tick 1; move A 6 64 0; mine A; tick 5; die A; quit A; join B; tick 20");
        String out = run("click B HEAD; tick 20");
        assertTrue(out.startsWith("[to B] [GhostEcho] Ghost of A (id #1)\n[to B] Replaying 2 recorded moments...\n"));
        assertTrue(out.matches("(?s).*to world 0.5 64.0 0.5\n.*WITCH.*CRIT.*to world 6.0 64.0 0.0\n.*WITCH.*BLOCK[^\n]*\n"));
        assertFalse(restartWith("particle-trail: false", "join A; tick 1; die A; tick 1").contains("WITCH"));
    }

    @Test
    void commandWithoutOrWithUnknownSubcommand() throws Exception {
        assertEquals("/ghostecho list [radius]\n/ghostecho remove <id>\n/ghostecho replay <player>\nUnknown subcommand\n", run("/ghostecho; /ghostecho x"));
    }

    @Test
    void listShowsOwnWorldWithinRadiusAndConsoleSeesAll() throws Exception {
        // From B at the origin, radius 10 sees #1 only, and the bad radius x falls back to 50 and
        // adds #2 at x 40.
        run("join A; join B; tick 1; die A; move A 40 64 0; die A; move A 0 64 0 world_nether; die A");
        assertEquals("[to B] #1 A at 0,64,0\n[to B] Total: 1 ghosts within 10 blocks.\n", run("as B /ghostecho list 10"));
        assertTrue(run("as B /ghostecho list x").contains("Total: 2 ghosts within 50 blocks."));
        String all = run("/ghostecho list");
        assertTrue(all.contains("#2 A in world\n") && all.contains("#3 A in world_nether\n"));
    }

    @Test
    void removeTakesAKnownId() throws Exception {
        run("join A; tick 1; die A; quit A");
        // Replies in order: the removal, the usage, the bad id, then the id already gone.
        assertEquals("[draw] removed Ghost of A\nRemoved ghost #1\nUsage: /ghostecho remove <id>\nInvalid id\nGhost #1 not found\n",
                run("/ghostecho remove 1; /ghostecho remove; /ghostecho remove x; /ghostecho remove 1; entities"));
    }

    @Test
    void replayCommandReplaysEveryGhostOfThePlayer() throws Exception {
        run("join A; join C; tick 1; die A; die A; die C; tick 20");
        // Lowercase a still finds A's 2 ghosts: 3 split pieces mean two moved lines.
        String out = run("/ghostecho replay a; tick 1; /ghostecho replay Zed");
        assertEquals(3, out.split("moved Ghost of A").length);
        assertTrue(out.startsWith("Replaying 2 ghost(s) of a\n") && out.endsWith("No ghost found for Zed\n") && !out.contains("of C"));
    }

    @Test
    void fullWorldLosesItsOldestGhostOnly() throws Exception {
        // Capped at 2 per world: #4 evicts #2, that world's oldest, while the older #1 in
        // world_nether stays.
        restartWith("max-ghosts-per-world: 2", "join A; tick 1; move A 0 64 0 world_nether; die A; move A 0 64 0 world");
        for (int i = 0; i < 3; i++, Thread.sleep(5)) run("die A"); // ghosts are aged by the clock
        String all = run("/ghostecho list");
        assertTrue(all.contains("#1 A in world_nether") && !all.contains("#2") && all.contains("#4"));
    }

    @Test
    void ghostStandsOnTheHighestSolidBlock() throws Exception {
        // Deaths at y 100 and at y 10 both stand at 64, above the top stone at 63.
        String out = run("join A; tick 1; move A 3 100 3; die A; move A 3 10 3; die A; tick 1");
        assertEquals(3, out.split("spawned ARMOR_STAND Ghost of A at world 3.5 64.0 3.5").length);
    }
}
