/*
 * Checks WorldProgress's reset and its setup from a centre, then, on a started game, that
 * StorageManager keeps the running progress over a saved legacy file that is uninitialised or
 * holds less, and that refused commands print the parser's error and change nothing saved. The
 * game-backed tests use gameDir, host, start(), lines() and savedProgress() inherited from
 * HostTest.
 */
package com.ralderen.progress;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.ralderen.HostTest;
import com.ralderen.config.OnechunkConfig;
import com.ralderen.storage.StorageManager;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

// Rules of WorldProgress, of StorageManager's choice of save, and of refused commands.
class ProgressRulesTest extends HostTest {
    @Test
    void resetOpensTheSquareAroundTheCentreChunkAndClearsProgress() {
        WorldProgress progress = new WorldProgress();
        progress.pendingChunks = 4;
        progress.completedQuests.add("collect_logs");
        progress.welcomeShown = true;

        // Block coordinates -8 and 40 give centre chunk (-1, 2), which pins floor division by 16
        // (truncation would give 0 for -8); the first argument 1 then opens the 3 by 3 square x
        // -2..0, z 1..3.
        progress.reset(1, -8, 40);

        assertEquals(Set.of("-2,1", "-2,2", "-2,3", "-1,1", "-1,2", "-1,3", "0,1", "0,2", "0,3"), progress.openChunks);
        assertEquals(-1, progress.centerChunkX);
        assertEquals(2, progress.centerChunkZ);
        assertEquals(9, progress.unlockedChunks);
        assertEquals(0, progress.pendingChunks);
        assertEquals(Set.of(), progress.completedQuests);
        assertTrue(progress.initialized && !progress.welcomeShown);
        assertArrayEquals(new int[] {-3, -12}, WorldProgress.parseChunkKey("-3,-12"));
    }

    @Test
    void oldSaveOpensItsRadiusAroundTheCentre() {
        WorldProgress progress = new WorldProgress();
        progress.centerX = -8;
        progress.centerZ = -24;
        // unlockedChunks 1 acts as a radius here: around chunk (-1, -2) it opens x -2..0 and z
        // -3..-1, and the count then reads 9.
        progress.unlockedChunks = 1;

        progress.initializeChunkBoundsFromCenter();

        assertEquals(9, progress.openChunks.size());
        assertTrue(progress.isChunkOpen(-2, -3) && progress.isChunkOpen(0, -1));
        assertEquals(List.of(-2, 0, -3, -1), List.of(progress.minChunkX, progress.maxChunkX, progress.minChunkZ, progress.maxChunkZ));
        assertEquals(9, progress.unlockedChunks);
    }

    @Test
    void legacyProgressLosesWhenItHoldsLessOrIsUninitialised() throws Exception {
        start().console("onechunk addchunks 1");
        WorldProgress legacy = new WorldProgress();
        legacy.reset(0, 88, 88);
        StorageManager storage = new StorageManager();
        // The running game holds chunk 0,0 plus one pending chunk. Pass one writes an initialised
        // legacy file with only chunk (5, 5); pass two adds (6, 5) but marks it uninitialised;
        // load must keep the running progress both times.
        for (boolean initialized : new boolean[] {true, false}) {
            if (!initialized) {
                legacy.initialized = false;
                legacy.openChunk(6, 5);
            }
            Files.writeString(gameDir.resolve("world/chunkbound_progress.json"), new Gson().toJson(legacy));

            storage.load(host.server(), new OnechunkConfig());

            assertEquals(Set.of("0,0"), storage.getProgress().openChunks);
            assertEquals(1, storage.getProgress().pendingChunks);
        }
    }

    @Test
    void refusedCommandsGiveAnErrorAndChangeNothing() throws Exception {
        startAndJoin().command("onechunk addchunks 1");

        assertEquals(0, host.command("onechunk addchunks abc"));
        assertEquals(0, host.command("onechunk expand north 0"));
        // join replaces the acting player, so the next command runs as Helper at op level 1, and a
        // branch that level may not use reads as an unknown command.
        host.join("Helper", 1);
        assertEquals(0, host.command("onechunk addchunks 2"));

        assertEquals(List.of("Invalid integer 'abc'", "Integer must not be less than 1, found 0",
            "Unknown or incomplete command: onechunk addchunks 2"), lines("error"));
        assertEquals(Set.of("0,0"), savedProgress().openChunks);
        assertEquals(1, savedProgress().pendingChunks);
    }
}
