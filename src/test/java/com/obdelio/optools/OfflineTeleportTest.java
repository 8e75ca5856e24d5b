/*
 * Runs the offline teleport command through console lines, then reads the saved player file
 * directly to confirm the new position, rotation, zeroed motion and dimension. A second test
 * checks three refusals: no saved data, a selector matching several players, and an unknown
 * destination player.
 */
package com.obdelio.optools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OfflineTeleportTest {
    @TempDir
    Path world;

    @Test
    void offlinePlayerJoinsWhereTheyWereMoved() throws Exception {
        final Game game = new Game(world);
        // Joining and leaving leaves behind a saved data file for the command to rewrite.
        game.run("join Bob", "leave Bob");
        assertEquals("Offline teleport successful: Bob will join at minecraft:overworld 100.00 80.00 100.00.\n",
            game.run("/optools offline-tp Bob 100 80 100 90 0"));
        // The data file is found by the UUID that UUIDUtil derives from the offline name.
        final Path data = world.resolve("playerdata").resolve(UUIDUtil.createOfflinePlayerUUID("Bob") + ".dat");
        final CompoundTag tag = NbtIo.readCompressed(data, NbtAccounter.unlimitedHeap());
        assertEquals(80.0, tag.getList("Pos", Tag.TAG_DOUBLE).getDouble(1));
        // Rotation index 0 holds yaw, so the command's trailing 90 0 sets yaw to 90.
        assertEquals(90.0F, tag.getList("Rotation", Tag.TAG_FLOAT).getFloat(0));
        final ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        assertTrue(motion.size() == 3 && motion.getDouble(0) == 0 && motion.getDouble(1) == 0 && motion.getDouble(2) == 0);
        assertEquals("minecraft:overworld", tag.getString("Dimension"));
        assertEquals(3955, tag.getInt("DataVersion"));
        // The earlier file must remain beside the new one, with an _old suffix on its name.
        assertTrue(Files.exists(data.resolveSibling(data.getFileName() + "_old")));
        assertTrue(game.run("join Bob").contains("Bob joined the game at 100.00 80.00 100.00"));
    }

    @Test
    void errorsNameTheProblem() throws Exception {
        final Game game = new Game(world);
        assertEquals("Error: No saved player data was found for Carol.\n", game.run("/optools offline-tp Carol 1 2 3"));
        game.run("join Alice", "join Bob");
        assertEquals("Error: Only one player can be moved at a time, but several matched.\n", game.run("/optools offline-tp @a 1 2 3"));
        assertEquals("Error: No player was found\n", game.run("/optools offline-tp Alice to Carol"));
    }
}
