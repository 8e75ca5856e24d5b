/*
 * Checks that, with the extra mod id passed to Game, a detector switched to team mode stays
 * powered while a party member of its owner is online after the owner has left. It also checks
 * that the detector turns off once no member remains online.
 */
package com.obdelio.optools;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FtbTeamsTest {
    @TempDir
    Path world;

    @Test
    void partyMemberOnlineKeepsTeamModeDetectorOn() throws Exception {
        final Game game = new Game(world, "ftbteams");
        game.run("ftbteam blue Alice", "ftbteam blue Bob", "join Alice", "place Alice 2 64 0", "use Alice 2 64 0", "tick",
            "click Alice Owner", "click Alice Done", "tick", "leave Alice", "join Bob", "tick");
        assertTrue(game.run("block 2 64 0").contains("present=true signal 15"));
        game.run("leave Bob", "tick");
        assertTrue(game.run("block 2 64 0").contains("present=false signal 0"));
    }
}
