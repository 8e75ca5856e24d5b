/*
 * Tests the detector in four ways: the block following its owner joining and leaving, the pure
 * signal formula in OnlineSignalLogic, clamping of settings both when applied and when loaded from
 * NBT, and team mode following vanilla scoreboard teams across a restart. The console's block
 * command prints state and signal as text, so the assertions search for substrings.
 */
package com.obdelio.optools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdelio.optools.block.OnlineDetectorBlockEntity;
import com.obdelio.optools.block.OnlineSignalLogic;
import com.obdelio.optools.block.OutputMode;
import com.obdelio.optools.block.TargetMode;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OnlineDetectorTest {
    @TempDir
    Path world;

    @Test
    void signalFollowsTheOwner() throws Exception {
        final Game game = new Game(world);
        game.run("join Alice", "place Alice 2 64 0", "tick");
        assertTrue(game.run("block 2 64 0").contains("powered=true present=true signal 15"));
        game.run("leave Alice", "tick");
        assertTrue(game.run("block 2 64 0").contains("powered=false present=false signal 0"));
        game.run("join Alice", "tick");
        assertTrue(game.run("block 2 64 0").contains("signal 15"));
    }

    @Test
    void pulsesFromActivationAndNegates() {
        // Interval 100, duration 10: on for phases 0 to 9 after the activation tick.
        assertEquals(7, OnlineSignalLogic.calculateSignal(true, OutputMode.PULSE, 7, 1009, 1000, 100, 10, false));
        // The phase is (1010 - 1000) mod 100 = 10, which is not below the duration of 10, so the
        // output is 0.
        assertEquals(0, OnlineSignalLogic.calculateSignal(true, OutputMode.PULSE, 7, 1010, 1000, 100, 10, false));
        // 1100 gives phase 0 again, the start of the next pulse.
        assertEquals(7, OnlineSignalLogic.calculateSignal(true, OutputMode.PULSE, 7, 1100, 1000, 100, 10, false));
        // Phase 50 falls in the off part, and negation turns it on at the configured strength of
        // 7.
        assertEquals(7, OnlineSignalLogic.calculateSignal(true, OutputMode.PULSE, 7, 1050, 1000, 100, 10, true));
        // A constant output whose condition is false is negated to on, at the given strength of
        // 15.
        assertEquals(15, OnlineSignalLogic.calculateSignal(false, OutputMode.CONSTANT, 15, 0, 0, 100, 10, true));
        assertEquals(0, OnlineSignalLogic.calculateSignal(true, OutputMode.CONSTANT, 15, 0, 0, 100, 10, true));
    }

    @Test
    void settingsAreClampedOnApplyAndOnLoad() throws Exception {
        new Game(world);
        final OnlineDetectorBlockEntity detector = new OnlineDetectorBlockEntity(new BlockPos(0, 0, 0), null);
        // A strength of 99 clamps to 15, and a duration of 250 clamps to one tick below the
        // interval of 100, which gives 99.
        detector.applySettings(TargetMode.OWNER, OutputMode.PULSE, 99, 100, 250, false);
        CompoundTag saved = detector.saveWithoutMetadata(null);
        assertEquals(15, saved.getInt("Strength"));
        assertEquals(99, saved.getInt("DurationTicks"));

        saved = new CompoundTag();
        saved.putInt("Strength", 0);
        saved.putInt("IntervalTicks", 5_000_000);
        saved.putInt("DurationTicks", 5_000_000);
        saved.putInt("EmittedSignal", 20);
        // A strength of 0 rises to the minimum of 1. The oversized interval falls to MAX_TIME and
        // the duration to one below it. The stored signal of 20 is capped at 15.
        detector.loadWithComponents(saved, null);
        saved = detector.saveWithoutMetadata(null);
        assertEquals(1, saved.getInt("Strength"));
        assertEquals(OnlineDetectorBlockEntity.MAX_TIME, saved.getInt("IntervalTicks"));
        assertEquals(OnlineDetectorBlockEntity.MAX_TIME - 1, saved.getInt("DurationTicks"));
        assertEquals(15, detector.getEmittedSignal());
    }

    @Test
    void teamModeWatchesVanillaTeammatesAndSurvivesRestart() throws Exception {
        final Game game = new Game(world);
        // Clicking Owner switches the target to team mode. Alice then leaves and stop saves the
        // world with that setting.
        game.run("team red Alice", "team red Bob", "join Alice", "place Alice 2 64 0", "use Alice 2 64 0", "tick",
            "click Alice Owner", "click Alice Done", "tick", "leave Alice", "stop");
        // A second Game on the same folder loads the saved detector.
        final Game restarted = new Game(world);
        restarted.run("join Bob", "tick");
        assertTrue(restarted.run("block 2 64 0").contains("signal 0"), "the vanilla team is not saved, so Bob is no teammate yet");
        // Once both players are back on one team, the detector, still in team mode, counts the
        // online teammate.
        restarted.run("team red Alice", "team red Bob", "tick");
        assertTrue(restarted.run("block 2 64 0").contains("present=true signal 15"));
        restarted.run("leave Bob", "tick");
        assertTrue(restarted.run("block 2 64 0").contains("present=false signal 0"));
    }
}
