/*
 * Drives the owner picker in the detector's settings screen through simulated client clicks and
 * typing. It covers an operator handing the detector to another player, the picker's name filter
 * and paging, and the server refusing owner changes from a non-operator or to an unknown player.
 * After each step, the detector's redstone output shows whom it follows.
 */
package com.obdelio.optools;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdelio.optools.network.UpdateDetectorPayload;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OwnerPickerTest {
    @TempDir
    Path world;

    @Test
    void operatorHandsTheDetectorToCarol() throws Exception {
        final Game game = new Game(world);
        // Clicking the current owner's name opens the picker.
        game.run("join Alice", "place Alice 2 64 0", "join Bob", "join Carol", "op Dave", "join Dave", "use Dave 2 64 0", "tick",
            "click Dave Alice");
        final String picker = game.run("screen Dave");
        // The current owner carries a check mark, and two pairs of entries are checked for their
        // relative order.
        assertTrue(picker.indexOf("[Alice ✓]") < picker.indexOf("[Bob]") && picker.indexOf("[Carol]") < picker.indexOf("[Dave]"));
        assertTrue(picker.contains("Page 1/1 (4 players)"));
        // Typing car into field 1 narrows the list to Carol. After Done, the signal should stay on
        // while Carol is online, even with Alice gone.
        game.run("type Dave 1 car", "click Dave Carol", "click Dave Done", "tick", "leave Alice", "tick");
        assertTrue(game.run("block 2 64 0").contains("signal 15"), "the signal now follows Carol");
        game.run("leave Carol", "tick");
        assertTrue(game.run("block 2 64 0").contains("signal 0"));
    }

    @Test
    void pickerFiltersAndPages() throws Exception {
        final Game game = new Game(world);
        game.run("op Dave", "join Dave", "place Dave 2 64 0");
        for (int i = 1; i <= 9; i++) {
            game.run("join P" + i);
        }
        game.run("use Dave 2 64 0", "tick", "click Dave Dave");
        assertTrue(game.run("screen Dave").contains("Page 1/2 (10 players)"));
        game.run("click Dave >");
        final String second = game.run("screen Dave");
        // Dave and nine joiners make ten entries over two pages. P9 lands on the last page, where
        // the next button is inactive.
        assertTrue(second.contains("Page 2/2") && second.contains("[P9]") && second.contains("[>] (inactive)"), second);
        game.run("click Dave <", "type Dave 1 nobody");
        assertTrue(game.run("screen Dave").contains("No matching players."));
        final Minecraft client = game.player("Dave").client;
        // Running init again at a new size acts like a window resize.
        client.run(() -> client.screen.init(client, 640, 360));
        assertTrue(game.run("screen Dave").contains("No matching players."), "a resize keeps the query");
        game.run("click Dave Cancel");
        assertTrue(game.run("screen Dave").contains("Online Detector"));
    }

    @Test
    void ownerChangesNeedAnOperatorAndAKnownPlayer() throws Exception {
        final Game game = new Game(world);
        game.run("join Alice", "join Bob", "op Dave", "join Dave", "place Bob 2 64 0", "use Bob 2 64 0", "tick");
        final String screen = game.run("screen Bob");
        assertTrue(screen.contains("Owner: Bob") && !screen.contains("[Bob]"), "a non-op owner gets no picker");

        // A non-operator owner tries to hand the detector to another known player.
        send(game, "Bob", UUIDUtil.createOfflinePlayerUUID("Alice"));
        // An operator names a UUID that belongs to no known player.
        send(game, "Dave", UUID.randomUUID());
        game.run("tick", "tick");
        assertTrue(game.run("block 2 64 0").contains("signal 15"), "not handed to Alice, where negation would give 0");
        game.run("leave Bob", "tick");
        assertTrue(game.run("block 2 64 0").contains("signal 0"), "not handed to an unknown owner, where negation would give 15");
    }

    /** Sends a negated team-mode update that names another owner. */
    private static void send(final Game game, final String sender, final UUID owner) {
        // The update is sent from the sender's client, so it reaches the server as a client
        // packet.
        game.player(sender).client.run(() -> PacketDistributor.sendToServer(
            new UpdateDetectorPayload(new BlockPos(2, 64, 0), owner, 1, 0, 15, 100, 10, true)));
    }
}
