/*
 * Drives the detector's settings screen from the simulated client. It covers editing and saving
 * fields, Cancel, fallback values for bad text, and the server ignoring updates from a player too
 * far away or not allowed to configure. It also checks that the two payload codecs round-trip and
 * reject bad list counts.
 */
package com.obdelio.optools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdelio.optools.network.DetectorSettingsPayload;
import com.obdelio.optools.network.UpdateDetectorPayload;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsScreenTest {
    @TempDir
    Path world;

    @Test
    void editedSettingsAreSaved() throws Exception {
        final Game game = new Game(world);
        game.run("join Alice", "place Alice 2 64 0", "use Alice 2 64 0", "tick");
        final String screen = game.run("screen Alice");
        assertTrue(screen.contains("Owner: Alice") && screen.contains("[Constant]") && screen.contains("<15>"));
        // A new detector opens in constant mode at strength 15, so the pulse timing fields are
        // hidden.
        assertFalse(screen.contains("Interval (s)"));
        // Field 1 is the strength. Clicking Constant switches to pulse, which reveals field 2 for
        // the interval and field 3 for the duration, both in seconds.
        game.run("type Alice 1 7", "click Alice Constant", "type Alice 2 2.5", "type Alice 3 0.5", "click Alice Done", "tick",
            "use Alice 2 64 0", "tick");
        final String saved = game.run("screen Alice");
        assertTrue(saved.contains("[Pulse]") && saved.contains("<7>") && saved.contains("<2.50>") && saved.contains("<0.50>"), saved);

        // The typed text is not saved, and the re-init below must keep it.
        game.run("type Alice 1 9");
        final Minecraft client = game.player("Alice").client;
        client.run(() -> client.screen.init(client, 640, 360));
        assertTrue(game.run("screen Alice").contains("<9>"), "a resize keeps typed text");
    }

    @Test
    void cancelSendsNothingAndBadTextSavesDefaults() throws Exception {
        final Game game = new Game(world);
        // Cancel sends nothing, so the strength stays 15 despite the typed 3.
        game.run("join Alice", "place Alice 2 64 0", "use Alice 2 64 0", "tick", "type Alice 1 3", "click Alice Cancel", "tick");
        assertTrue(game.run("block 2 64 0").contains("signal 15"));
        // 1.5 falls back to strength 15, and the interval text "." falls back to 5 seconds. A
        // duration of 6 seconds is cut to 4.95, one tick below the 100-tick interval.
        game.run("use Alice 2 64 0", "tick", "type Alice 1 1.5", "click Alice Constant", "type Alice 2 .", "type Alice 3 6",
            "click Alice Done", "tick", "use Alice 2 64 0", "tick");
        final String screen = game.run("screen Alice");
        assertTrue(screen.contains("<15>") && screen.contains("<5>") && screen.contains("<4.95>"), screen);
    }

    @Test
    void refusalsLeaveTheDetectorAsItWas() throws Exception {
        final Game game = new Game(world);
        // Bob is Alice's teammate, but the detector is still in owner mode, so his use opens no
        // screen.
        game.run("team red Alice", "team red Bob", "join Alice", "join Bob", "place Alice 2 64 0", "use Bob 2 64 0", "tick");
        assertTrue(game.run("screen Bob").contains("Bob has no screen open"));

        // Alice is moved to x 20, 18 blocks from the detector, before she saves strength 3.
        game.run("use Alice 2 64 0", "tick", "/optools offline-tp Alice 20 64 0", "type Alice 1 3", "click Alice Done", "tick");
        assertTrue(game.run("block 2 64 0").contains("signal 15"), "an update from more than 8 blocks away is ignored");

        // Back within range, switching to team mode succeeds, and after that the teammate may open
        // the screen.
        game.run("/optools offline-tp Alice 2 65 0", "use Alice 2 64 0", "tick", "click Alice Owner", "click Alice Done", "tick",
            "use Bob 2 64 0", "tick");
        assertTrue(game.run("screen Bob").contains("[Team]"), "a teammate may configure a team-mode detector");
    }

    @Test
    void payloadCodecsRoundTripAndRejectBadCounts() {
        final DetectorSettingsPayload settings = new DetectorSettingsPayload(new BlockPos(1, -2, 3), UUID.randomUUID(), "Alice",
            List.of(new DetectorSettingsPayload.OwnerCandidate(UUID.randomUUID(), "Bob")), 1, 1, 7, 50, 10, true, true);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        DetectorSettingsPayload.STREAM_CODEC.encode(buffer, settings);
        // Record equality compares every field, so a decode that drops or reorders a field fails
        // here.
        assertEquals(settings, DetectorSettingsPayload.STREAM_CODEC.decode(buffer));

        final UpdateDetectorPayload update = new UpdateDetectorPayload(new BlockPos(4, 5, 6), UUID.randomUUID(), 1, 0, 3, 40, 39, false);
        buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        UpdateDetectorPayload.STREAM_CODEC.encode(buffer, update);
        assertEquals(update, UpdateDetectorPayload.STREAM_CODEC.decode(buffer));

        // The fields ahead of the count are written in the codec's order, so decoding reaches the
        // bad candidate count and must throw.
        for (final int count : new int[] {-1, 100_001}) {
            final RegistryFriendlyByteBuf bad = new RegistryFriendlyByteBuf(Unpooled.buffer());
            bad.writeBlockPos(new BlockPos(0, 0, 0)).writeUUID(UUID.randomUUID()).writeUtf("Alice", 64).writeVarInt(count);
            assertThrows(IllegalArgumentException.class, () -> DetectorSettingsPayload.STREAM_CODEC.decode(bad));
        }
    }
}
