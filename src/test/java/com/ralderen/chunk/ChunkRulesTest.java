/*
 * Tests the rules behind opening and emptying chunks, both on their own and on a started server:
 * how nether chunks map onto overworld chunks around the progress centre, that hiding and
 * reopening a chunk gives back its blocks and block entity data, and how expand picks a chunk or
 * refuses a direction.
 */
package com.ralderen.chunk;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralderen.HostTest;
import com.ralderen.OnechunkMod;
import com.ralderen.progress.WorldProgress;
import com.ralderen.quest.QuestManager;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

// The rules opening and emptying chunks rest on: the nether mapping, the snapshot round trip and the expand edge choice.
class ChunkRulesTest extends HostTest {
    private String block(class_3218 world, int x, int y, int z) {
        return world.method_8320(new class_2338(x, y, z)).toString();
    }

    @Test
    void netherChunksMapTwoByTwoOntoOverworldChunksAroundTheCentre() {
        // The mapping calls work with both constructor arguments null.
        VoidChunkManager manager = new VoidChunkManager(null, null);
        WorldProgress progress = new WorldProgress();
        // With progress reset around -40.0, 72.0, overworld chunk (-4,3) owns nether x -3..-2 and
        // z -2..-1, and each of them maps back to it. Nether (-1,0) and (0,1) both map to (-3,4),
        // and (1,2) maps to (-2,5).
        progress.reset(0, -40.0, 72.0);

        List<int[]> nether = manager.netherChunksForOverworldChunk(progress, -4, 3);

        assertArrayEquals(new int[][] {{-3, -2}, {-3, -1}, {-2, -2}, {-2, -1}}, nether.toArray(new int[0][]));
        for (int[] chunk : nether) {
            assertArrayEquals(new int[] {-4, 3}, manager.overworldChunkForNetherChunk(progress, chunk[0], chunk[1]));
        }
        assertArrayEquals(new int[] {-3, 4}, manager.overworldChunkForNetherChunk(progress, -1, 0));
        assertArrayEquals(new int[] {-3, 4}, manager.overworldChunkForNetherChunk(progress, 0, 1));
        assertArrayEquals(new int[] {-2, 5}, manager.overworldChunkForNetherChunk(progress, 1, 2));
    }

    @Test
    void openingAChunkPutsBackEveryBlockAndBlockEntityItHeld() throws Exception {
        start();
        class_3218 world = host.world("overworld");
        // The start already snapshotted (1,0) after it was emptied; deleting that file lets the
        // next load take a new snapshot that holds the blocks placed below.
        Files.delete(snapshot("overworld", 1, 0));
        var chest = class_7923.field_41175.method_10223(class_2960.method_60654("minecraft:chest")).method_9564();
        var stone = class_7923.field_41175.method_10223(class_2960.method_60654("minecraft:stone")).method_9564();
        // A chest with a CustomName in its block entity data, plus stone at the chunk's lowest and
        // highest y and at both of its x edges, 16 and 31, so the whole chunk volume is checked.
        class_2338 chestPos = new class_2338(17, 64, 5);
        world.method_8652(chestPos, chest, 3);
        class_2487 contents = new class_2487();
        contents.method_10582("id", "minecraft:chest");
        contents.method_10582("CustomName", "Loot");
        world.method_8497(1, 0).method_12007(class_2586.method_11005(chestPos, chest, contents, world.method_30349()));
        world.method_8652(new class_2338(16, -64, 15), stone, 3);
        world.method_8652(new class_2338(31, 319, 0), stone, 3);

        // The load empties the chunk, block entities included.
        ServerChunkEvents.CHUNK_LOAD.listeners().forEach(l -> l.onChunkLoad(world, world.method_8497(1, 0)));
        assertEquals("minecraft:air", block(world, 17, 64, 5));
        assertTrue(world.method_8497(1, 0).method_12214().isEmpty());

        QuestManager quests = OnechunkMod.getQuestManager();
        quests.addChunks(1);
        // Expanding east reopens (1,0) from the new snapshot. Block 24, 63, 8 stays air because
        // its grass was already gone when that snapshot was taken, and the snapshot file is
        // deleted once it has been used.
        assertTrue(quests.expand("east", 1));

        assertEquals("minecraft:chest", block(world, 17, 64, 5));
        assertEquals("minecraft:stone", block(world, 16, -64, 15));
        assertEquals("minecraft:stone", block(world, 31, 319, 0));
        assertEquals("minecraft:air", block(world, 24, 63, 8));
        assertEquals(Set.of(chestPos), world.method_8497(1, 0).method_12214().keySet());
        assertEquals("Loot", world.method_8497(1, 0).method_12214().get(chestPos).method_38242(world.method_30349()).method_10558("CustomName"));
        assertFalse(Files.exists(snapshot("overworld", 1, 0)));
    }

    /**
     * With only (0,0) open, east opens (1,0) and north opens (0,-1). The unknown direction "up"
     * returns false and spends nothing, so one chunk is still ready and three are open.
     */
    @Test
    void expandPicksTheEdgeChunkNearestTheCentreAndRefusesAnUnknownDirection() throws Exception {
        start();
        QuestManager quests = OnechunkMod.getQuestManager();
        quests.addChunks(3);

        assertTrue(quests.expand("east", 1));
        assertTrue(quests.expand("north", 1));
        assertEquals(Set.of("0,0", "1,0", "0,-1"), savedProgress().openChunks);

        assertFalse(quests.expand("up", 1));
        assertTrue(quests.statusText().contains("Ready to expand: &b1\n"));
        assertEquals(3, savedProgress().openChunks.size());
    }
}
