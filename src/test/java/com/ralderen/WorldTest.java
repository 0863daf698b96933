/*
 * Checks how closed chunks are emptied and reopened in the overworld and the nether: through the
 * expand command, the expander item, respawns and the dragon kill, plus the border reset, the
 * expander's preview boxes and the creative tab. A closed chunk shows as air at a block position
 * and as a snapshot file; opening it puts the blocks back and deletes the snapshot.
 */
package com.ralderen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralderen.item.ModItems;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2818;
import net.minecraft.class_3218;

import org.junit.jupiter.api.Test;

// Opening chunks, void chunk mode, keeping players inside, border, preview and creative tab.
class WorldTest extends HostTest {
    /**
     * What the border's toString must read once the mod has cleared it.
     */
    private static final String CLEARED = "center 0.0 0.0 size 5.9999968E7 warning 0 damage 0.0";
    private static final String NO_PENDING = "No chunks ready yet. Complete a goal first.";

    private String block(int x, int y, int z, String dimension) {
        return host.block(x, y, z, host.world(dimension)).toString();
    }

    private class_1799 held() {
        return host.player().method_6047();
    }

    /**
     * Calls every CHUNK_LOAD listener as if the chunk had just loaded, so a test can load a chunk
     * a second time.
     */
    private void load(class_3218 world, class_2818 chunk) {
        ServerChunkEvents.CHUNK_LOAD.listeners().forEach(l -> l.onChunkLoad(world, chunk));
    }

    /**
     * Granting kill_dragon must refill every hidden chunk in both dimensions, delete their
     * snapshots, clear the border the test changed with method_11969 and mark the challenge done.
     * After that, status shows only the completion text, and setting the time to 48000 leaves the
     * daily day at 0.
     */
    @Test
    void killingTheDragonRestoresEveryHiddenChunkAndEndsTheChallenge() throws Exception {
        startAndJoin();
        assertEquals("minecraft:air", block(40, 63, 40, "nether"));
        assertTrue(Files.exists(snapshot("the_nether", 2, 2)));
        host.world("overworld").method_8621().method_11969(64);

        host.advancement("minecraft:end/kill_dragon");
        host.tick(20);

        assertEquals("minecraft:grass_block", block(24, 63, 8, "overworld"));
        // Block -56, -64, 72 lies in chunk (-4,4), which the start snapshotted; bedrock there
        // shows the lowest layer was emptied too and has been restored.
        assertEquals("minecraft:bedrock", block(-56, -64, 72, "overworld"));
        assertEquals("minecraft:netherrack", block(40, 63, 40, "nether"));
        assertFalse(Files.exists(snapshot("overworld", 1, 0)));
        assertFalse(Files.exists(snapshot("the_nether", 2, 2)));
        assertEquals(CLEARED, host.world("overworld").method_8621().toString());
        assertTrue(lines("title").contains("Free the End!"));
        assertTrue(savedProgress().challengeCompleted);
        host.command("onechunk status");
        assertEquals(List.of("* Onechunk Complete *\nThe Ender Dragon is down.\nThe whole world is open."), lines("feedback"));
        host.time(48000);
        host.tick(20);
        assertEquals(0, savedProgress().dailyDay);
    }

    /**
     * With nothing pending, expand returns 0 with NO_PENDING. After three chunks are added, expand
     * east 2 opens (1,0) and (2,0), returns 2 and leaves 1 ready, and nether chunk (2,0) at block
     * x 40 is filled along with them.
     */
    @Test
    void expandOpensChunksOnThatSideAndRestoresThem() throws Exception {
        startAndJoin();
        assertEquals(0, host.command("onechunk expand east"));
        assertTrue(lines("chat").contains(NO_PENDING));
        assertEquals("minecraft:air", block(40, 63, 8, "nether"));
        host.command("onechunk addchunks 3");

        assertEquals(2, host.command("onechunk expand east 2"));

        assertEquals(Set.of("0,0", "1,0", "2,0"), savedProgress().openChunks);
        assertEquals(1, savedProgress().pendingChunks);
        assertEquals("minecraft:grass_block", block(24, 63, 8, "overworld"));
        assertEquals("minecraft:grass_block", block(40, 63, 8, "overworld"));
        assertEquals("minecraft:netherrack", block(40, 63, 8, "nether"));
        assertFalse(Files.exists(snapshot("overworld", 2, 0)));
        assertTrue(lines("chat").contains("Expanded east: 2 chunk. Ready: 1"));
    }

    /**
     * From the player's starting view, using the expander opens chunk (0,1) and uses up one of the
     * two expanders, leaving 1 chunk ready.
     */
    @Test
    void chunkExpanderOpensTheLookedAtChunkAndIsUsedUp() throws Exception {
        startAndJoin();
        host.command("onechunk addchunks 2");
        assertEquals(2, held().method_7947());

        assertTrue(host.use());

        assertEquals(Set.of("0,0", "0,1"), savedProgress().openChunks);
        assertEquals("minecraft:grass_block", block(8, 63, 24, "overworld"));
        assertEquals(1, held().method_7947());
        assertTrue(lines("chat").contains("Chunk opened: 0, 1 Ready: 1"));
    }

    // The creative, nether, missed-aim and nothing-ready branches.
    @Test
    void chunkExpanderBranches() throws Exception {
        startAndJoin();
        host.command("onechunk tool");
        assertEquals(ModItems.CHUNK_EXPANDER, held().item());
        // With no chunk pending the use fails with NO_PENDING. After addchunks 1, look(0, 90) aims
        // at no locked neighbouring chunk, so the use fails again.
        assertFalse(host.use());
        assertTrue(lines("chat").contains(NO_PENDING));
        host.command("onechunk addchunks 1");
        host.look(0, 90);
        assertFalse(host.use());
        assertTrue(lines("actionbar").contains("Aim at a locked neighboring chunk."));

        // In creative mode in the nether, look(-90, 0) opens overworld chunk (1,0). The held count
        // of 2, one from tool and one from addchunks, shows that a creative use does not use up
        // the item.
        host.player().setCreative(true);
        host.tp(8.5, 64, 8.5, host.world("nether"));
        host.look(-90, 0);
        assertTrue(host.use());

        assertEquals(Set.of("0,0", "1,0"), savedProgress().openChunks);
        assertEquals("minecraft:grass_block", block(24, 63, 8, "overworld"));
        assertEquals(2, held().method_7947());
    }

    /**
     * The start empties even distant closed chunks such as (10,0) at block x 168. Loading the
     * closed chunk (1,0) again keeps its first snapshot, so expanding it brings back grass, and
     * loading the open (0,0) leaves it alone.
     */
    @Test
    void closedChunksAreEmptiedOnceAndNetherChunksFollowTheirOverworldChunk() throws Exception {
        start();
        class_3218 overworld = host.world("overworld");
        assertEquals("minecraft:air", block(168, -64, 8, "overworld"));
        assertTrue(Files.exists(snapshot("overworld", 10, 0)));
        // a second load of closed chunk (1,0) must not overwrite its snapshot with the emptied chunk
        load(overworld, overworld.method_8497(1, 0));
        load(overworld, overworld.method_8497(0, 0));
        assertEquals("minecraft:grass_block", block(8, 63, 8, "overworld"));
        host.console("onechunk addchunks 1");
        host.console("onechunk expand east");
        assertEquals("minecraft:grass_block", block(24, 63, 8, "overworld"));

        // Nether chunks (0,0) and (1,1) are filled, while (0,2), at block z 40, and (-1,0), at
        // block x -8, are empty and (-1,0) has a snapshot.
        assertEquals("minecraft:netherrack", block(8, 63, 8, "nether"));
        assertEquals("minecraft:netherrack", block(24, 63, 24, "nether"));
        assertEquals("minecraft:air", block(8, 63, 40, "nether"));
        assertEquals("minecraft:air", block(-8, 1, 8, "nether"));
        assertFalse(Files.exists(snapshot("the_nether", 1, 1)));
        assertTrue(Files.exists(snapshot("the_nether", -1, 0)));
    }

    /**
     * Respawning in the closed overworld chunk (2,0) moves the player to the middle of (0,0) at y
     * 65. Respawning in nether chunk (6,2) moves them to 24.5, 24.5 inside the open nether chunk
     * (1,1), keeping y 64.
     */
    @Test
    void respawningInAClosedChunkMovesThePlayerIntoTheNearestOpenOne() throws Exception {
        startAndJoin();
        host.tp(40.5, 64, 8.5, host.world("overworld"));
        host.respawn();
        host.tp(100.5, 64, 40.5, host.world("nether"));
        host.respawn();

        assertEquals(List.of("8.5 65.0 8.5 minecraft:overworld", "24.5 64.0 24.5 minecraft:the_nether"), lines("teleport"));
        assertEquals(24.5, host.player().method_23317());
    }

    /**
     * The border is cleared at start, cleared again by expand after method_11969 changed it, and
     * by reload after method_11978 changed it.
     */
    @Test
    void startExpandAndReloadClearTheVanillaBorder() throws Exception {
        startAndJoin();
        var border = host.world("overworld").method_8621();
        assertEquals(CLEARED, border.toString());
        host.command("onechunk addchunks 1");
        border.method_11969(64);
        host.command("onechunk expand south");
        assertEquals(CLEARED, border.toString());
        border.method_11978(8, 8);
        host.command("onechunk reload");
        assertEquals(CLEARED, border.toString());
    }

    /**
     * No box is drawn without the expander. With it, the overworld render draws chunk (0,1), 16
     * blocks square, and the nether render draws a 32-block square at x 0 to 32 and z 32 to 64,
     * four nether chunks.
     */
    @Test
    void holdingTheExpanderPreviewsTheFirstVoidChunkInView() throws Exception {
        startAndJoin();
        assertTrue(host.render().isEmpty());
        host.command("onechunk tool");
        host.render();
        host.tp(24.5, 64.7, 8.5, host.world("nether"));
        host.render();

        assertEquals(List.of("0.00 64.03 16.00 -> 16.00 64.15 32.00", "0.00 64.03 32.00 -> 32.00 64.15 64.00"), lines("box"));
    }

    @Test
    void creativeTabHoldsTheChunkExpander() throws Exception {
        start();
        List<class_1799> stacks = host.creative();
        assertEquals(1, stacks.size());
        assertEquals(ModItems.CHUNK_EXPANDER, stacks.get(0).item());
    }
}
