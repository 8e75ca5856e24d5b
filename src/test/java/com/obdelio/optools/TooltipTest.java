/*
 * After Alice places at 2 64 0, looking there must give one owner line from Jade and one from
 * WTHIT, Jade first.
 */
package com.obdelio.optools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TooltipTest {
    @TempDir
    Path world;

    @Test
    void jadeAndWthitShowTheOwner() throws Exception {
        final Game game = new Game(world, "jade", "wthit");
        game.run("join Alice", "place Alice 2 64 0");
        assertEquals("Jade: Owner: Alice\nWTHIT: Owner: Alice\n", game.run("look Alice 2 64 0"));
    }
}
