/*
 * Starts a bare server with no player and checks what the mod has set up before anyone joins: the
 * registered expander item, the written config and progress, and closed chunks emptied around the
 * open chunk (0,0).
 */
package com.ralderen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralderen.item.ModItems;
import com.ralderen.progress.WorldProgress;

import java.nio.file.Files;

import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

// The host loads the mod from fabric.mod.json and starts the server.
class ModStartTest extends HostTest {
    @Test
    void startWritesConfigAndProgressAndEmptiesTheClosedChunksAroundSpawn() throws Exception {
        start();

        // Looking the id onechunk:chunk_expander up through class_7923.field_41178 must give the
        // same object as ModItems.CHUNK_EXPANDER.
        assertEquals(ModItems.CHUNK_EXPANDER, class_7923.field_41178.method_10223(class_2960.method_60654("onechunk:chunk_expander")));
        assertTrue(Files.exists(gameDir.resolve("config/onechunk.json")));
        WorldProgress progress = savedProgress();
        assertEquals(1, progress.openChunks.size());
        assertTrue(progress.isChunkOpen(0, 0));
        // Block x 8 lies in the open chunk (0,0) and keeps its grass. Block x 24 lies in the
        // closed chunk (1,0) and is air all the way down to y -64, and each emptied chunk, such as
        // (1,0) or (-4,4), leaves a snapshot file.
        assertEquals("minecraft:grass_block", host.block(8, 63, 8, host.world("overworld")).toString());
        assertEquals("minecraft:air", host.block(24, 63, 8, host.world("overworld")).toString());
        assertEquals("minecraft:air", host.block(24, -64, 8, host.world("overworld")).toString());
        assertTrue(Files.exists(snapshot("overworld", 1, 0)));
        assertTrue(Files.exists(snapshot("overworld", -4, 4)));
        assertEquals(1, host.console("onechunk status"));
    }
}
