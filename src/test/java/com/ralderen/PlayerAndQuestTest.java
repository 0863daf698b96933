/*
 * Runs the player-facing flows on a host server: the welcome on a first join, recentring a fresh
 * start on the player's chunk, the status and quest listings, quest and daily completion with
 * their expander rewards, and advancement rewards. Results are read from the saved progress file,
 * the player's inventory and the host's output lines. Each reward checked here shows up as an
 * actionbar line and as a chat line ending in HINT.
 */
package com.ralderen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.ralderen.item.ModItems;
import com.ralderen.progress.WorldProgress;
import com.ralderen.quest.QuestManager;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1661;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_2985;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

// Joining, the status and quest commands, quest progress, daily goals and advancement rewards.
class PlayerAndQuestTest extends HostTest {
    /**
     * The tail shared by every reward chat line checked below.
     */
    private static final String HINT = ". Hold it, aim at a locked chunk, right-click.";

    /**
     * The first join sends exactly five lines: title, subtitle, welcome chat, the first quest on
     * the action bar and a sound. After a restart the same player's join sends only one line, the
     * chat quest list.
     */
    @Test
    void firstJoinWelcomesAndALaterJoinGetsTheQuestList() throws Exception {
        startAndJoin();
        assertEquals(List.of("title: Onechunk", "subtitle: One tiny chunk. A whole world waiting.",
            "chat: Onechunk >> Welcome! One chunk, cozy goals, big adventure.", "actionbar: Onechunk | Chop 8 logs: 0/8",
            "sound: minecraft:block.beacon.activate volume 0.8 pitch 1.0"), output);

        host.stop();
        output.clear();
        start().join("Player", 4);
        assertEquals(1, output.size());
        assertTrue(output.get(0).startsWith("chat: * Onechunk Quests *\n- Chop 8 logs - 0/8\n"));
    }

    /**
     * Calling method_8554 with block 200, 64, 8 before anyone joins makes the first join recentre
     * the start on chunk 12 (200 / 16 = 12.5, rounded down) instead of (0,0), and the player stays
     * at x 200.
     */
    @Test
    void freshStartIsRecentredOnThePlayersClosedChunk() throws Exception {
        start().world("overworld").method_8554(new class_2338(200, 64, 8), 0f);
        host.join("Player", 4);

        WorldProgress progress = savedProgress();
        assertEquals(Set.of("12,0"), progress.openChunks);
        assertEquals(12, progress.centerChunkX);
        assertEquals(200, host.player().method_31477());
        assertEquals("minecraft:grass_block", host.block(200, 63, 8, host.world("overworld")).toString());
    }

    /**
     * Finishing the log quest leaves 73 of the 74 goals, and the status lists the next eight;
     * "...and 65 more" covers the rest, 74 - 1 done - 8 shown. The 2 wheat show up as 2/6 on the
     * first daily goal.
     */
    @Test
    void statusShowsChunksQuestsAndDailyGoals() throws Exception {
        startAndJoin().mine("oak_log", 8);
        host.tick(1);
        host.give("wheat", 2);
        host.tick(1);
        output.clear();

        assertEquals(1, host.command("onechunk status"));
        assertEquals("feedback: * Onechunk Status *\nOpen chunks: 1\nReady to expand: 1\nDone quests: 1/74\nCozy goals left: 73\n"
            + "* Onechunk Quests *\n- Make a crafting table - 0/1\n- Make 4 sticks - 0/4\n- Make a wooden pickaxe - 0/1\n"
            + "- Make a wooden axe - 0/1\n- Make a wooden shovel - 0/1\n- Mine 24 stone - 0/24\n- Craft a furnace - 0/1\n"
            + "- Make 4 charcoal - 0/4\n...and 65 more\n* Daily Goals * Day 0\n- Collect 6 wheat - 2/6\n- Collect 12 blackstone - 0/12\n"
            + "- Collect crying obsidian - 0/1\n- Defeat a witch - 0/1\n- Bake 2 bread - 0/2", output.get(0));
    }

    /**
     * A player gets the chat list: a header, twelve quests at indices 1 to 12, "...and 62 more"
     * for the rest of the 74, the daily header and five daily goals, 20 lines in all. The console
     * gets the status text instead.
     */
    @Test
    void questGivesThePlayerTheListsAndTheConsoleTheStatus() throws Exception {
        startAndJoin();
        output.clear();

        assertEquals(1, host.command("onechunk quest"));
        String[] chat = lines("chat").get(0).split("\n");
        assertEquals(20, chat.length);
        assertEquals("- Make a shield - 0/1", chat[12]);
        assertEquals("...and 62 more", chat[13]);
        assertEquals("* Daily Goals * Day 0", chat[14]);
        assertEquals("- Bake 2 bread - 0/2", chat[19]);

        assertEquals(1, host.console("onechunk quest"));
        assertTrue(lines("feedback").get(0).startsWith("* Onechunk Status *\nOpen chunks: 1\n"));
    }

    /**
     * The eighth log finishes the first quest and gives one pending chunk and one expander. Two
     * zombies, a crafting table and a bed then finish three more quests worth four more chunks, 5
     * in all.
     */
    @Test
    void miningKillsAndItemsCompleteQuestsWithTheirRewards() throws Exception {
        startAndJoin().mine("oak_log", 7);
        assertEquals("Onechunk | Chop 8 logs: 7/8", last("actionbar"));
        assertEquals(0, expanders(host.player()));
        host.mine("oak_log", 1);
        assertEquals(1, savedProgress().pendingChunks);
        assertEquals(1, expanders(host.player()));
        assertTrue(lines("actionbar").contains("Player completed: Chop 8 logs -> +1 chunk"));
        assertEquals("+1 Chunk Expander for Chop 8 logs" + HINT, last("chat"));
        assertEquals("minecraft:entity.player.levelup volume 0.8 pitch 1.0", last("sound"));

        host.kill("minecraft:zombie", 2);
        host.give("crafting_table", 1);
        host.give("red_bed", 1);
        host.tick(1);
        WorldProgress progress = savedProgress();
        assertTrue(progress.completedQuests.containsAll(Set.of("kill_zombies", "craft_crafting_table", "craft_bed")));
        assertEquals(5, progress.pendingChunks);
        assertEquals(5, expanders(host.player()));

        // Finishes every quest before craft_netherite_ingot directly, so one netherite ingot
        // completes the last goal and brings the final message and sound.
        QuestManager quests = OnechunkMod.getQuestManager();
        while (!quests.currentQuest().id.equals("craft_netherite_ingot")) {
            quests.completeCurrentQuest();
        }
        host.give("netherite_ingot", 1);
        host.tick(1);
        assertEquals("All goals complete. Beautiful run!", last("chat"));
        assertEquals("minecraft:ui.toast.challenge_complete volume 0.8 pitch 1.0", last("sound"));
    }

    /**
     * The pickaxe given before the day-1 roll does not count for day 1, so pending stays 0 after
     * the refresh at time 24000. Only a second pickaxe, gained after the roll, finishes the daily
     * goal and pays one chunk and one expander.
     */
    @Test
    void dailyGoalsCountOnlyGainsAfterTheRollAndRefreshEachDay() throws Exception {
        startAndJoin().give("stone_pickaxe", 1);
        assertEquals(5, savedProgress().dailyQuestIds.size());
        host.time(24000);
        host.tick(40);
        assertTrue(lines("chat").contains("Daily goals refreshed! Use /onechunk quest to peek."));
        assertEquals(1, savedProgress().dailyDay);
        assertEquals(0, savedProgress().pendingChunks);

        host.give("stone_pickaxe", 1);
        host.tick(1);
        assertEquals(1, savedProgress().pendingChunks);
        assertEquals(1, expanders(host.player()));
        assertTrue(lines("actionbar").contains("Player finished daily: Craft a stone pickaxe -> +1 chunk"));
        assertEquals("+1 Chunk Expander for Daily: Craft a stone pickaxe" + HINT, last("chat"));
    }

    @Test
    void advancementsAreRewardedOnceAndNotWhenDoneBeforeTheFirstJoin() throws Exception {
        // Builds a player by hand whose advancement object already has smelt_iron granted, adds it
        // to the server's list and fires the join listeners directly. Only mine_stone, granted
        // after the join, pays a reward, so pending ends at 1 and exactly one advancement
        // actionbar line appears.
        MinecraftServer server = start().server();
        class_2985 done = new class_2985();
        done.grant(server.method_3851().get(class_2960.method_60654("minecraft:story/smelt_iron")));
        class_3222 player = new class_3222(server, host.world("overworld"), new GameProfile(UUID.randomUUID(), "Old"), new class_1661(), done, 0);
        player.moveTo(host.world("overworld"), 8.5, 64, 8.5, 0, 0);
        server.method_3760().method_14571().add(player);
        ServerPlayConnectionEvents.JOIN.listeners().forEach(listener -> listener.onPlayReady(player.field_13987, null, server));

        done.grant(server.method_3851().get(class_2960.method_60654("minecraft:story/mine_stone")));
        host.tick(40);
        assertEquals(1, savedProgress().pendingChunks);
        // This player was not made by host.join, which is why the static expanders takes the
        // player as an argument.
        assertEquals(1, expanders(player));
        assertEquals(List.of("Advancement: Mine Stone -> +1 chunk"), lines("actionbar").stream().filter(line -> line.startsWith("Adv")).toList());
        assertEquals("+1 Chunk Expander for Mine Stone" + HINT, last("chat"));
    }

    /**
     * Newest line of one kind; throws when there is none.
     */
    private String last(String kind) {
        List<String> lines = lines(kind);
        return lines.get(lines.size() - 1);
    }

    /**
     * Counts the expanders in any player's inventory, matching each slot with method_31574.
     */
    private static int expanders(class_3222 player) {
        class_1661 inventory = player.method_31548();
        int count = 0;
        for (int slot = 0; slot < inventory.method_5439(); slot++) {
            count += inventory.method_5438(slot).method_31574(ModItems.CHUNK_EXPANDER) ? inventory.method_5438(slot).method_7947() : 0;
        }
        return count;
    }
}
