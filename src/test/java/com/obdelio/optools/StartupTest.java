/*
 * Starts a game with jade, wthit and ftbteams and checks its startup log, that /optools seen
 * answers operators only, and that an offline teleport set before stop places the player once a
 * new game reopens the same world folder.
 */
package com.obdelio.optools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartupTest {
    @TempDir
    Path world;

    @Test
    void registersContentGatesCommandsAndRestarts() throws Exception {
        final Game game = new Game(world, "jade", "wthit", "ftbteams");
        assertTrue(game.startup.contains("Registered block optools:online_detector"));
        assertTrue(game.startup.contains("Registered item optools:online_detector"));
        assertTrue(game.startup.contains("Registered block_entity_type optools:online_detector"));
        // Split with limit -1 keeps trailing empty pieces, so pieces minus one counts matches: "a
        // version 3 to b" gives two pieces, one match.
        assertEquals(4, game.startup.split("version 3 to ", -1).length - 1);
        assertEquals(1, game.startup.split("Creative tab", -1).length - 1);
        assertTrue(game.startup.contains("Creative tab minecraft:redstone_blocks: Online Detector (optools:online_detector)"));

        assertTrue(game.run("/optools seen all").contains("No matching login records."));
        game.run("join Bob");
        // Before op, Bob gets the same error as for an unknown command.
        assertTrue(game.run("as Bob /optools seen all").contains("[to Bob] Error: Unknown or incomplete command"));
        game.run("op Bob");
        assertTrue(game.run("as Bob /optools seen all").contains("[to Bob] Login records (page 1/1, 1 matches):"));

        game.run("join Alice", "/optools offline-tp Alice 10 70 -5", "tick 5", "leave Alice", "stop");
        assertTrue(new Game(world, "jade", "wthit", "ftbteams").run("join Alice").contains("Alice joined the game at 10.00 70.00 -5.00"));
    }
}
