/*
 * Tests the seen command against the login registry file. The file is either filled by real joins
 * or written beforehand in the registry's JSON form, with last logins a chosen number of days
 * back. Covered are single lookups, the all listing, the > and < age filters with their orders,
 * paging with its out-of-range error, and a corrupt file failing every seen command while joins
 * still succeed.
 */
package com.obdelio.optools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SeenCommandTest {
    @TempDir
    Path world;

    /** Writes the login registry file as the mod keeps it: one record a name, last seen that many days ago. */
    private void writeRecords(final String... nameAndDaysAgo) throws Exception {
        final List<String> records = new ArrayList<>();
        for (int i = 0; i < nameAndDaysAgo.length; i += 2) {
            // First and last login get the same instant, the given number of days before now.
            final String time = Instant.now().minus(Duration.ofDays(Long.parseLong(nameAndDaysAgo[i + 1]))).toString();
            records.add(String.format("{\"uuid\":\"%s\",\"name\":\"%s\",\"firstLogin\":\"%s\",\"lastLogin\":\"%s\",\"loginCount\":1}",
                UUID.randomUUID(), nameAndDaysAgo[i], time, time));
        }
        // Written before the Game is created, so the registry reads this file on first use.
        Files.writeString(world.resolve("optools-player-seen.json"), "[" + String.join(",", records) + "]");
    }

    @Test
    void loginsAreRecordedAndListed() throws Exception {
        final Game game = new Game(world);
        // Two joins give Alice a login count of 2.
        game.run("join Alice", "leave Alice", "join Alice", "join Bob");
        final String alice = game.run("/optools seen alice");
        assertTrue(alice.startsWith("Alice | 10920508-d5d8-3eed-93d2-92f193afe7d7 | first: ") && alice.contains("| logins: 2"), alice);
        final String[] all = game.run("/optools seen all").split("\n");
        assertEquals("Login records (page 1/1, 2 matches):", all[0]);
        // Bob, the later login, is listed before Alice.
        assertTrue(all[1].startsWith("Bob |") && all[2].startsWith("Alice |"));
        game.run("stop");
        // A new Game on the same folder reads the saved file, so Bob's record survives the
        // restart.
        assertTrue(new Game(world).run("/optools seen Bob").contains("logins: 1"));
    }

    @Test
    void ageFiltersKeepTheirOrder() throws Exception {
        writeRecords("Old", "40", "Older", "50", "Recent", "1", "Newest", "0");
        final Game game = new Game(world);
        final String[] older = game.run("/optools seen > 7").split("\n");
        // The > filter lists the oldest first: Older at 50 days comes before Old at 40.
        assertTrue(older[0].contains("2 matches") && older[1].startsWith("Older |") && older[2].startsWith("Old |"));
        final String[] recent = game.run("/optools seen < 7").split("\n");
        // The < filter lists the newest first: Newest at 0 days comes before Recent at 1.
        assertTrue(recent[0].contains("2 matches") && recent[1].startsWith("Newest |") && recent[2].startsWith("Recent |"));
        assertEquals("No matching login records.\n", game.run("/optools seen > 60"));
    }

    @Test
    void pagesAndTheirErrors() throws Exception {
        final List<String> records = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            records.add("P" + i);
            records.add(Integer.toString(i));
        }
        writeRecords(records.toArray(String[]::new));
        final Game game = new Game(world);
        // Twelve records give a header plus ten lines on page 1.
        assertEquals(11, game.run("/optools seen all").split("\n").length);
        final String second = game.run("/optools seen all 2");
        // Page 2 holds the last two records, P11 and P12, which were last seen 11 and 12 days ago.
        assertTrue(second.startsWith("Login records (page 2/2, 12 matches):\nP11 |") && second.split("\n").length == 3);
        assertEquals("Error: Page 3 is unavailable; valid pages are 1-2.\n", game.run("/optools seen all 3"));
        assertEquals("Error: No login record was found for Nobody.\n", game.run("/optools seen Nobody"));
    }

    @Test
    void unreadableRegistryFailsCommandsButNotLogins() throws Exception {
        // Written before the start, so loading the registry hits the parse error.
        Files.writeString(world.resolve("optools-player-seen.json"), "not json [");
        final Game game = new Game(world);
        final String failed = "Error: Could not read the player login registry; see the server log.\n";
        assertEquals(failed, game.run("/optools seen all"));
        assertEquals(failed, game.run("/optools seen > 1"));
        assertEquals(failed, game.run("/optools seen Alice"));
        // The join still goes through, although recording the login cannot read the file.
        assertTrue(game.run("join Alice").contains("Alice joined the game"));
    }
}
