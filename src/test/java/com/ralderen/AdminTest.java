/*
 * Drives the /onechunk subcommands through a running host server and checks their effects in the
 * saved progress file, the joined player's inventory and the host's output lines. Each test gets a
 * fresh server in its own temporary game folder through HostTest, so no progress carries from one
 * test to the next. A command call returns 0 when the command was refused, and otherwise a value
 * such as the number of chunks opened. Permission checks join a player at level 0 instead of the
 * level 4 that startAndJoin uses.
 */
package com.ralderen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.ralderen.config.OnechunkConfig;
import com.ralderen.item.ModItems;
import com.ralderen.progress.WorldProgress;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1661;

import org.junit.jupiter.api.Test;

// The admin commands, permissions and persistence.
class AdminTest extends HostTest {
    /**
     * Sums method_7947 over every slot whose item is the chunk expander, so expanders split across
     * several slots all count.
     */
    private int expanders() {
        class_1661 inventory = host.player().method_31548();
        int count = 0;
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            if (inventory.method_5438(slot).item() == ModItems.CHUNK_EXPANDER) {
                count += inventory.method_5438(slot).method_7947();
            }
        }
        return count;
    }

    /**
     * Returns the newest feedback line; get(-1) throws if no feedback has been recorded.
     */
    private String lastFeedback() {
        List<String> feedback = lines("feedback");
        return feedback.get(feedback.size() - 1);
    }

    /**
     * Opens (1,0) and (2,0) and stands the player at x 40.5, inside chunk 2. The reset must close
     * all but (0,0), clear pending chunks and teleport the player out of the now closed chunk.
     */
    @Test
    void resetStartsAgainAroundSpawnAndMovesPlayersInside() throws Exception {
        startAndJoin().command("onechunk addchunks 3");
        host.command("onechunk expand east 2");
        host.tp(40.5, 64, 8.5, host.world("overworld"));

        assertEquals(1, host.command("onechunk reset"));

        assertEquals(Set.of("0,0"), savedProgress().openChunks);
        assertEquals(0, savedProgress().pendingChunks);
        // The player stood at y 64 but lands at 65.0, in the middle of chunk (0,0).
        assertEquals(List.of("8.5 65.0 8.5 minecraft:overworld"), lines("teleport"));
        assertEquals("[Onechunk] Progress reset. The challenge begins again.", lastFeedback());
    }

    /**
     * Chunks added by a player raise the pending count and also go into that player's inventory as
     * expanders. From the console only the pending count grows, which is why it reaches 5 while
     * the expanders stay at 3.
     */
    @Test
    void addChunksGivesPendingChunksAndExpandersToAPlayerOnly() throws Exception {
        assertEquals(1, startAndJoin().command("onechunk addchunks 3"));
        assertEquals(3, expanders());
        assertEquals("[Onechunk] Added 3 pending expansion chunk(s).", lastFeedback());

        assertEquals(1, host.console("onechunk addchunks 2"));
        assertEquals(5, savedProgress().pendingChunks);
        assertEquals(3, expanders());

        // what no longer fits is dropped
        host.give("dirt", 35 * 64);
        // With the dirt filling the other 35 main slots, the stack of 3 expanders can take only 61
        // of the 64, so it ends at 64 and the other 3 are dropped.
        host.command("onechunk addchunks 64");
        assertEquals(64, expanders());
        assertEquals(List.of("3 onechunk:chunk_expander"), lines("drop"));
    }

    /**
     * The command finishes whichever quest is current, here collect_logs, which grants its one
     * pending chunk and moves on to craft_crafting_table.
     */
    @Test
    void completeQuestCompletesTheCurrentQuestWithItsReward() throws Exception {
        assertEquals(1, startAndJoin().command("onechunk completequest"));

        assertEquals(Set.of("collect_logs"), savedProgress().completedQuests);
        assertEquals(1, savedProgress().pendingChunks);
        assertEquals("craft_crafting_table", OnechunkMod.getQuestManager().currentQuest().id);
        assertEquals("[Onechunk] Current quest completed by command.", lastFeedback());
    }

    @Test
    void toolGivesAPlayerAChunkExpanderAndRefusesTheConsole() throws Exception {
        assertEquals(1, startAndJoin().command("onechunk tool"));
        assertEquals(1, expanders());

        // From the console there is no player to hand the item to, so the command returns 0 and
        // the joined player still has one expander.
        assertEquals(0, host.console("onechunk tool"));
        assertEquals("[Onechunk] Run this command as a player.", lastFeedback());
        assertEquals(1, expanders());
    }

    /**
     * Turns void chunk mode off, puts back an old welcome text and deletes the progress file, so
     * reload has to normalise the config on disk and write the progress out again.
     */
    @Test
    void reloadReadsAndNormalisesTheConfigAndSavesProgress() throws Exception {
        startAndJoin();
        Gson gson = new Gson();
        Path file = gameDir.resolve("config/onechunk.json");
        OnechunkConfig config = gson.fromJson(Files.readString(file), OnechunkConfig.class);
        config.voidChunkMode = false;
        config.messages.welcomeChat = "[Onechunk] Welcome. Complete quests to unlock new chunks around spawn.";
        Files.writeString(file, gson.toJson(config));
        Files.delete(gameDir.resolve("world/onechunk_progress.json"));

        assertEquals(1, host.command("onechunk reload"));

        config = gson.fromJson(Files.readString(file), OnechunkConfig.class);
        // Reload forced void chunk mode back on and replaced the old welcome text with the current
        // default, and the rewritten file shows both.
        assertTrue(config.voidChunkMode);
        assertEquals("&b&lOnechunk &8>> &fWelcome! &7One chunk, cozy goals, big adventure.", config.messages.welcomeChat);
        assertEquals(Set.of("0,0"), savedProgress().openChunks);
        assertEquals("[Onechunk] Config reloaded and world mode reapplied.", lastFeedback());
    }

    /**
     * Each of the five admin commands run by the level-0 Guest returns 0 and adds one error line,
     * and none of them changes progress or inventory; the chunk added from the console beforehand
     * is still pending.
     */
    @Test
    void adminCommandsNeedOpLevelTwoWhileStatusQuestAndExpandNeedNone() throws Exception {
        start().console("onechunk addchunks 1");
        host.join("Guest", 0);
        for (String admin : List.of("reset", "addchunks 3", "completequest", "tool", "reload")) {
            assertEquals(0, host.command("onechunk " + admin));
        }
        assertEquals(5, lines("error").size());
        assertEquals("Unknown or incomplete command: onechunk reset", lines("error").get(0));
        assertEquals(1, savedProgress().pendingChunks);
        assertEquals(Set.of(), savedProgress().completedQuests);
        assertEquals(0, expanders());

        // The same guest can run status, quest and expand; expand north spends the one pending
        // chunk on (0,-1), and no new error line appears.
        assertEquals(1, host.command("onechunk status"));
        assertEquals(1, host.command("onechunk quest"));
        assertEquals(1, host.command("onechunk expand north"));
        assertEquals(Set.of("0,0", "0,-1"), savedProgress().openChunks);
        assertEquals(5, lines("error").size());
    }

    /**
     * The progress file is deleted before stop, so its return shows that stop writes progress; the
     * next start then reads it back.
     */
    @Test
    void progressIsSavedOnStopAndLoadedOnStart() throws Exception {
        start().console("onechunk addchunks 3");
        host.console("onechunk expand east 1");
        Files.delete(gameDir.resolve("world/onechunk_progress.json"));
        host.stop();
        assertEquals(Set.of("0,0", "1,0"), savedProgress().openChunks);
        assertEquals(2, savedProgress().pendingChunks);

        start();
        // Chunk (1,0), at block x 24, still has its grass after the restart, so the loaded
        // progress treats it as open; the two remaining pending chunks let expand west 2 return 2.
        assertEquals("minecraft:grass_block", host.block(24, 63, 8, host.world("overworld")).toString());
        assertEquals(2, host.console("onechunk expand west 2"));
    }

    /**
     * The current save and the legacy chunkbound save each hold two open chunks, (1,0) and (0,1)
     * respectively, and on start the legacy one must be used because it holds no less progress.
     */
    @Test
    void legacyProgressWinsWhenItHoldsAsMuchProgress() throws Exception {
        WorldProgress current = new WorldProgress();
        current.reset(0, 8, 8);
        current.openChunk(1, 0);
        WorldProgress legacy = new WorldProgress();
        legacy.reset(0, 8, 8);
        legacy.openChunk(0, 1);
        Files.createDirectories(gameDir.resolve("world"));
        Files.writeString(gameDir.resolve("world/onechunk_progress.json"), new Gson().toJson(current));
        Files.writeString(gameDir.resolve("world/chunkbound_progress.json"), new Gson().toJson(legacy));

        start();

        assertEquals(Set.of("0,0", "0,1"), savedProgress().openChunks);
        // Block z 24 lies in the legacy chunk (0,1) and stays filled, while block x 24 in (1,0),
        // from the save that lost, is emptied.
        assertEquals("minecraft:grass_block", host.block(8, 63, 24, host.world("overworld")).toString());
        assertEquals("minecraft:air", host.block(24, 63, 8, host.world("overworld")).toString());

        // once taken over, the legacy save no longer wins over newer progress
        host.join("Player", 4);
        host.mine("oak_log", 3);
        host.stop();
        start();
        // The three mined logs survive the restart, so the second start kept the onechunk save and
        // did not read the legacy one again.
        assertEquals(Map.of("collect_logs", 3), savedProgress().questProgress);
    }
}
