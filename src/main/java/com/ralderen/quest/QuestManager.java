/*
 * Tracks quest progress from game events and turns finished quests into spendable chunks that
 * widen the open play area. Block-mined and mob-killed events add one unit at a time, while
 * inventory scans measure held item counts, and advancement scans reward configured advancements.
 * Progress lives in the shared WorldProgress from storageManager.getProgress() and is persisted by
 * storageManager.save(server); only per-player inventory baselines stay in memory. Completing a
 * quest adds pending chunks and chunk-expander items, and expand or expandLookedChunk spend
 * pending chunks on closed chunks that touch an open one. initialize must run first, because reset
 * and several save paths use the server field directly.
 */
package com.ralderen.quest;

import com.ralderen.border.BorderManager;
import com.ralderen.chunk.VoidChunkManager;
import com.ralderen.config.ConfigManager;
import com.ralderen.item.ModItems;
import com.ralderen.message.MessageManager;
import com.ralderen.progress.WorldProgress;
import com.ralderen.storage.StorageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_161;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_2985;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4076;
import net.minecraft.class_6862;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8779;
import net.minecraft.server.MinecraftServer;

public class QuestManager {
    /**
     * Ray length, in the same units as the player's position; with the 0.5 step the loop samples
     * distances 0, 0.5, … 96, which is 193 points.
     */
    private static final double EXPAND_RAY_DISTANCE = 96.0D;
    private static final double EXPAND_RAY_STEP = 0.5D;
    /**
     * Earning this advancement ends the whole challenge rather than granting chunks.
     */
    private static final String DRAGON_ADVANCEMENT_ID = "minecraft:end/kill_dragon";
    /**
     * Fallback members for the two stone tag ids, used when the tag lookup does not match the
     * mined state.
     */
    private static final Set<class_2248> STONE_LIKE_BLOCKS = Set.of(
        class_2246.field_10340,
        class_2246.field_10474,
        class_2246.field_10508,
        class_2246.field_10115,
        class_2246.field_27165,
        class_2246.field_28888
    );
    /**
     * Fallback members for the coal, copper and iron ore tag ids, checked by
     * matchesKnownBlockTagFallback.
     */
    private static final Set<class_2248> COAL_ORE_BLOCKS = Set.of(class_2246.field_10418, class_2246.field_29219);
    private static final Set<class_2248> COPPER_ORE_BLOCKS = Set.of(class_2246.field_27120, class_2246.field_29221);
    private static final Set<class_2248> IRON_ORE_BLOCKS = Set.of(class_2246.field_10212, class_2246.field_29027);

    private final ConfigManager configManager;
    private final StorageManager storageManager;
    private final BorderManager borderManager;
    private final VoidChunkManager voidChunkManager;
    private final MessageManager messageManager;
    /**
     * Per player, the best item count seen per quest id; daily entries use the key "daily:" + id,
     * so one map serves both quest kinds. Nothing here is saved, so baselines restart on
     * initialize and reset.
     */
    private final Map<UUID, Map<String, Integer>> inventorySnapshots = new HashMap<>();
    /**
     * Stays null until initialize; scanAdvancements, initializeAdvancementBaseline and
     * expandLookedChunk bail out on null.
     */
    private MinecraftServer server;

    public QuestManager(ConfigManager configManager, StorageManager storageManager, BorderManager borderManager, VoidChunkManager voidChunkManager, MessageManager messageManager) {
        this.configManager = configManager;
        this.storageManager = storageManager;
        this.borderManager = borderManager;
        this.voidChunkManager = voidChunkManager;
        this.messageManager = messageManager;
    }

    /**
     * Sets the server before migration and clears stale baselines, so a new world never inherits
     * another world's inventory counts.
     */
    public void initialize(MinecraftServer server) {
        this.server = server;
        inventorySnapshots.clear();
        migrateLinearProgress();
    }

    /**
     * One mined block is tested against every incomplete main quest and every active daily quest
     * of type MINE_BLOCK, so a single block can advance several quests at once.
     */
    public void onBlockMined(class_3222 player, class_2680 state) {
        if (!configManager.getConfig().enabled) {
            return;
        }

        // incompleteQuestsOfType builds a new list, so a quest completed inside the loop does not
        // disturb the iteration.
        for (Quest quest : incompleteQuestsOfType(QuestType.MINE_BLOCK)) {
            if (matchesBlock(quest, state)) {
                increment(player, quest, 1);
            }
        }
        for (Quest quest : activeDailyQuestsOfType(QuestType.MINE_BLOCK)) {
            if (matchesBlock(quest, state)) {
                incrementDaily(player, quest, 1);
            }
        }
    }

    /**
     * Same pattern as onBlockMined, but quests are matched on entity type; each kill adds exactly
     * one unit to each matching quest.
     */
    public void onMobKilled(class_3222 player, class_1299<?> entityType) {
        if (!configManager.getConfig().enabled) {
            return;
        }

        for (Quest quest : incompleteQuestsOfType(QuestType.KILL_MOB)) {
            if (matchesEntity(quest, entityType)) {
                increment(player, quest, 1);
            }
        }
        for (Quest quest : activeDailyQuestsOfType(QuestType.KILL_MOB)) {
            if (matchesEntity(quest, entityType)) {
                incrementDaily(player, quest, 1);
            }
        }
    }

    /**
     * Collect and craft quests are both measured by items currently held, not by pick-up or craft
     * events, so both types go through the same inventory-count tracking.
     */
    public void scanInventory(class_3222 player) {
        if (!configManager.getConfig().enabled) {
            return;
        }

        for (Quest quest : incompleteQuestsOfType(QuestType.COLLECT_ITEM, QuestType.CRAFT_ITEM)) {
            trackInventoryGain(player, quest);
        }
        for (Quest quest : activeDailyQuestsOfType(QuestType.COLLECT_ITEM, QuestType.CRAFT_ITEM)) {
            trackDailyInventoryGain(player, quest);
        }
    }

    /**
     * Runs the one-time baseline first, so advancements already done before tracking began are
     * marked as rewarded without paying out anything.
     */
    public void scanAdvancements(class_3222 player) {
        if (!configManager.getConfig().enabled || !configManager.getConfig().advancements.enabled || server == null) {
            return;
        }

        initializeAdvancementBaseline(player);
        class_2985 tracker = player.method_14236();
        int rewarded = 0;
        // Chunks are summed over the whole pass and added once at the end; per-advancement
        // messages and items are still sent inside the loop.
        for (class_8779 advancement : server.method_3851().method_12893()) {
            if (!shouldRewardAdvancement(advancement, tracker)) {
                continue;
            }
            String id = advancement.comp_1919().toString();
            if (storageManager.getProgress().rewardedAdvancements.contains(id)) {
                continue;
            }
            if (!tracker.method_12882(advancement).method_740()) {
                continue;
            }
            // The id is recorded before any reward, so a later scan cannot pay the same
            // advancement twice.
            storageManager.getProgress().rewardedAdvancements.add(id);
            if (DRAGON_ADVANCEMENT_ID.equals(id)) {
                completeChallenge(player);
            } else {
                // A configured reward of 0 still marks the advancement as rewarded, but sends no
                // message and gives no items.
                int rewardChunks = advancementRewardFor(id);
                rewarded += rewardChunks;
                if (rewardChunks > 0) {
                    messageManager.advancementReward(player, advancement, rewardChunks);
                    grantExpansionItems(player, rewardChunks);
                    messageManager.chunksAdded(player, rewardChunks, class_161.method_53622(advancement).getString());
                }
            }
        }
        if (rewarded > 0) {
            addPendingChunks(rewarded);
            storageManager.save(server);
        }
    }

    /**
     * Runs at most once per world, guarded by advancementBaselineInitialized. It uses the same
     * shouldRewardAdvancement filter, so only advancements that could pay out are pre-marked.
     */
    public void initializeAdvancementBaseline(class_3222 player) {
        WorldProgress progress = storageManager.getProgress();
        if (progress.advancementBaselineInitialized || server == null) {
            return;
        }
        class_2985 tracker = player.method_14236();
        for (class_8779 advancement : server.method_3851().method_12893()) {
            if (shouldRewardAdvancement(advancement, tracker) && tracker.method_12882(advancement).method_740()) {
                progress.rewardedAdvancements.add(advancement.comp_1919().toString());
            }
        }
        progress.advancementBaselineInitialized = true;
        storageManager.save(server);
    }

    /**
     * Rolls a new daily set when the day index changes. The index is overworld time divided by
     * 24000 and floored at zero, so a time of 50000 gives day 2.
     */
    public void tickDaily(MinecraftServer server) {
        if (server == null || !configManager.getConfig().enabled || !configManager.getConfig().daily.enabled) {
            return;
        }
        WorldProgress progress = storageManager.getProgress();
        if (!progress.initialized || progress.challengeCompleted) {
            return;
        }

        class_3218 overworld = server.method_3847(class_1937.field_25179);
        if (overworld == null) {
            return;
        }

        long day = Math.max(0L, overworld.method_8532() / 24000L);
        // An empty daily id list also forces a roll, even when the day has not changed.
        if (progress.dailyDay == day && !progress.dailyQuestIds.isEmpty()) {
            return;
        }

        // Evaluated before rollDailyQuests, because the roll overwrites dailyDay. The announcement
        // needs a stored day of at least zero and at least one entry in the server's player list.
        boolean announce = progress.dailyDay >= 0L && !server.method_3760().method_14571().isEmpty();
        rollDailyQuests(day);
        storageManager.save(server);
        if (announce) {
            messageManager.dailyStarted(server);
        }
    }

    /**
     * The first incomplete quest in config order, or null once all are done.
     */
    public Quest currentQuest() {
        return incompleteQuests().stream().findFirst().orElse(null);
    }

    public int currentProgress() {
        Quest quest = currentQuest();
        return quest == null ? 0 : progressFor(quest);
    }

    /**
     * Passes a null player, so the chunks are still added but no items, chunk message or inventory
     * rescan follow.
     */
    public void completeCurrentQuest() {
        Quest quest = currentQuest();
        if (quest != null) {
            completeQuest(null, quest);
        }
    }

    /**
     * Adds to the pool only; a negative amount lowers it, floored at zero by addPendingChunks.
     */
    public void addChunks(int amount) {
        addPendingChunks(amount);
        storageManager.save(server);
    }

    public void addChunks(class_3222 player, int amount) {
        addPendingChunks(amount);
        grantExpansionItems(player, amount);
        storageManager.save(server);
    }

    /**
     * Spend is at least 1 and at most pendingChunks: amount 0 with 3 pending spends 1, and amount
     * 5 with 3 pending spends 3. With nothing pending it returns false. An unknown direction gives
     * null on the first step, which also returns false.
     */
    public boolean expand(String direction, int amount) {
        WorldProgress progress = storageManager.getProgress();
        progress.initializeChunkBoundsFromCenter();
        int spend = Math.min(Math.max(1, amount), progress.pendingChunks);
        if (spend <= 0) {
            return false;
        }

        int opened = 0;
        // The edge candidate is recomputed after every opening, because openChunk changes the set
        // that edgeCandidate scans.
        for (int i = 0; i < spend; i++) {
            int[] next = nextChunkInDirection(progress, direction);
            if (next == null) {
                return opened > 0;
            }
            progress.openChunk(next[0], next[1]);
            voidChunkManager.materialize(server, next[0], next[1]);
            opened++;
        }

        // unlockedChunks is recounted from the open set instead of being incremented, so it always
        // matches the set after openChunk.
        progress.pendingChunks -= opened;
        progress.unlockedChunks = progress.openChunkCount();
        borderManager.apply(server, progress);
        storageManager.save(server);
        return opened > 0;
    }

    /**
     * Opens exactly one chunk, chosen by the player's look ray, and reports each failure to the
     * player through a message.
     */
    public boolean expandLookedChunk(class_3222 player) {
        WorldProgress progress = storageManager.getProgress();
        if (!configManager.getConfig().enabled || server == null || !progress.initialized) {
            return false;
        }

        progress.initializeChunkBoundsFromCenter();
        if (progress.pendingChunks <= 0) {
            messageManager.noPendingChunks(player);
            return false;
        }

        int[] target = selectedClosedChunk(player, progress);
        if (target == null) {
            messageManager.chunkOpenFailed(player);
            return false;
        }

        progress.openChunk(target[0], target[1]);
        voidChunkManager.materialize(server, target[0], target[1]);
        // Floored at zero, even though the check above already guarantees at least one pending
        // chunk.
        progress.pendingChunks = Math.max(0, progress.pendingChunks - 1);
        progress.unlockedChunks = progress.openChunkCount();
        borderManager.apply(server, progress);
        storageManager.save(server);
        messageManager.chunkOpened(player, target[0], target[1], progress.pendingChunks);
        return true;
    }

    /**
     * Needs initialize to have run, since server is used without a null check; players are then
     * moved into an open chunk before the border is reapplied.
     */
    public void reset() {
        inventorySnapshots.clear();
        storageManager.initializeFromSpawn(server, configManager.getConfig());
        for (class_3222 player : server.method_3760().method_14571()) {
            voidChunkManager.ensurePlayerInsideOpenChunk(player);
        }
        borderManager.apply(server, storageManager.getProgress());
        storageManager.save(server);
    }

    /**
     * Returns text that still contains & colour codes; callers pass it through
     * messageManager.format, as sendQuest does.
     */
    public String statusText() {
        WorldProgress progress = storageManager.getProgress();
        if (progress.challengeCompleted) {
            return "&6&l* Onechunk Complete *\n&fThe Ender Dragon is down.\n&aThe whole world is open.";
        }
        List<Quest> incomplete = incompleteQuests();
        return "&b&l* Onechunk Status *\n"
            + "&7Open chunks: &a" + progress.unlockedChunks + "\n"
            + "&7Ready to expand: &b" + progress.pendingChunks + "\n"
            + "&7Done quests: &e" + progress.completedQuests.size() + "&7/&e" + configManager.getConfig().quests.size() + "\n"
            + "&7Cozy goals left: &d" + incomplete.size() + "\n"
            + questListText(8) + "\n"
            + dailyQuestListText(5);
    }

    /**
     * Shows at most 12 main quests and 5 daily goals; the two completion messages take priority
     * over the list.
     */
    public void sendQuest(class_3222 player) {
        if (storageManager.getProgress().challengeCompleted) {
            player.method_7353(messageManager.format(configManager.getConfig().messages.questlineCompleted), false);
            return;
        }
        if (incompleteQuests().isEmpty()) {
            player.method_7353(messageManager.format(configManager.getConfig().messages.allQuestsCompleted), false);
            return;
        }
        player.method_7353(messageManager.format(questListText(12) + "\n" + dailyQuestListText(5)), false);
    }

    /**
     * All event-based progress goes through setProgress, which clamps the value and triggers
     * completion.
     */
    private void increment(class_3222 player, Quest quest, int amount) {
        setProgress(player, quest, progressFor(quest) + amount);
    }

    private void incrementDaily(class_3222 player, Quest quest, int amount) {
        setDailyProgress(player, quest, dailyProgressFor(quest) + amount);
    }

    /**
     * Main quest progress is the highest count ever held, so dropping items never lowers it. With
     * amount 10, stored progress 3 and 2 held, nothing changes and 3 becomes the snapshot. Holding
     * 5 later sets progress to 5.
     */
    private void trackInventoryGain(class_3222 player, Quest quest) {
        int current = countMatchingItems(player, quest);
        Map<String, Integer> playerSnapshots = inventorySnapshots.computeIfAbsent(player.method_5667(), uuid -> new HashMap<>());
        int bestSeen = Math.max(playerSnapshots.getOrDefault(quest.id, 0), progressFor(quest));
        if (current > bestSeen) {
            playerSnapshots.put(quest.id, current);
            setProgress(player, quest, current);
        } else if (!playerSnapshots.containsKey(quest.id)) {
            playerSnapshots.put(quest.id, bestSeen);
        }
    }

    /**
     * The first scan after a roll only records a baseline, so items held before the daily set
     * began do not count. After that only gains above the best count add progress: baseline 4 then
     * 7 adds 3, while a drop to 2 and a rise to 6 add nothing, because 6 is below the stored 7.
     */
    private void trackDailyInventoryGain(class_3222 player, Quest quest) {
        int current = countMatchingItems(player, quest);
        String snapshotKey = "daily:" + quest.id;
        Map<String, Integer> playerSnapshots = inventorySnapshots.computeIfAbsent(player.method_5667(), uuid -> new HashMap<>());
        Integer previousBest = playerSnapshots.get(snapshotKey);
        if (previousBest == null) {
            playerSnapshots.put(snapshotKey, current);
            return;
        }
        if (current > previousBest) {
            playerSnapshots.put(snapshotKey, current);
            setDailyProgress(player, quest, dailyProgressFor(quest) + current - previousBest);
        }
    }

    /**
     * Value is clamped to 0..amount. An unchanged, unfinished value returns early, so there is no
     * message and no save. A quest whose amount is 0 or less clamps to 0 and completes right away.
     */
    private void setProgress(class_3222 player, Quest quest, int value) {
        if (quest == null || isCompleted(quest)) {
            return;
        }

        // A value of 15 on an amount of 10 becomes 10, which reaches the amount and completes the
        // quest below.
        int normalized = Math.max(0, Math.min(value, quest.amount));
        int previous = progressFor(quest);
        if (normalized == previous && normalized < quest.amount) {
            return;
        }
        storageManager.getProgress().questProgress.put(quest.id, normalized);
        if (player != null) {
            messageManager.actionBar(player, messageManager.formatProgress(quest, normalized));
            // Pings only on the first unit or when a quarter mark is crossed; the action bar
            // updates on every change.
            if (normalized < quest.amount && shouldPingProgress(previous, normalized, quest.amount)) {
                messageManager.questProgress(player);
            }
        }

        // Completion saves on its own path, so save is called here only for progress that is still
        // partial.
        if (normalized >= quest.amount) {
            completeQuest(player, quest);
        } else {
            storageManager.save(server);
        }
    }

    /**
     * Mirrors setProgress but uses the daily progress map and daily completion set, which are
     * replaced on every roll.
     */
    private void setDailyProgress(class_3222 player, Quest quest, int value) {
        if (quest == null || isDailyCompleted(quest)) {
            return;
        }

        int normalized = Math.max(0, Math.min(value, quest.amount));
        int previous = dailyProgressFor(quest);
        if (normalized == previous && normalized < quest.amount) {
            return;
        }
        storageManager.getProgress().dailyQuestProgress.put(quest.id, normalized);
        if (player != null) {
            messageManager.actionBar(player, messageManager.formatProgress(quest, normalized));
            if (normalized < quest.amount && shouldPingProgress(previous, normalized, quest.amount)) {
                messageManager.questProgress(player);
            }
        }

        if (normalized >= quest.amount) {
            completeDailyQuest(player, quest);
        } else {
            storageManager.save(server);
        }
    }

    /**
     * The reward falls back to chunksPerQuest when the quest gives none. The quest is marked done
     * with full progress before any message goes out. When none remain, questStarted gets null to
     * announce the end of the line.
     */
    private void completeQuest(class_3222 player, Quest quest) {
        if (quest == null || isCompleted(quest)) {
            return;
        }

        int rewardChunks = quest.rewardChunksOrDefault(configManager.getConfig().chunksPerQuest);

        WorldProgress progress = storageManager.getProgress();
        progress.completedQuests.add(quest.id);
        progress.questProgress.put(quest.id, quest.amount);

        addPendingChunks(rewardChunks);
        messageManager.questCompleted(server, player, quest, rewardChunks);
        if (player != null) {
            grantExpansionItems(player, rewardChunks);
            messageManager.chunksAdded(player, rewardChunks, quest.displayName());
        }
        if (incompleteQuests().isEmpty()) {
            messageManager.questStarted(server, null);
        }
        storageManager.save(server);

        // A rescan lets items already held count for the remaining inventory quests at once; it
        // can complete further quests in turn.
        if (player != null) {
            scanInventory(player);
        }
    }

    private void completeDailyQuest(class_3222 player, Quest quest) {
        if (quest == null || isDailyCompleted(quest)) {
            return;
        }

        // The daily reward is at least one chunk, so a configured 0 still pays 1.
        int rewardChunks = Math.max(1, quest.rewardChunksOrDefault(configManager.getConfig().daily.rewardChunks));

        WorldProgress progress = storageManager.getProgress();
        progress.completedDailyQuests.add(quest.id);
        progress.dailyQuestProgress.put(quest.id, quest.amount);

        addPendingChunks(rewardChunks);
        if (player != null) {
            grantExpansionItems(player, rewardChunks);
            messageManager.dailyCompleted(server, player, rewardChunks, quest.displayName());
            messageManager.chunksAdded(player, rewardChunks, "Daily: " + quest.displayName());
        }
        storageManager.save(server);
    }

    /**
     * Floors the pool at zero: 2 pending plus -5 gives 0, not -3.
     */
    private void addPendingChunks(int amount) {
        WorldProgress progress = storageManager.getProgress();
        progress.pendingChunks = Math.max(0, progress.pendingChunks + amount);
    }

    /**
     * With amount 20 the step is 5: going from 4 to 6 crosses from 0 to 1 and pings, but 6 to 9
     * stays at 1 and does not. With amount 3 the step is 1, so every gain pings.
     */
    private boolean shouldPingProgress(int previous, int current, int amount) {
        int normalizedAmount = Math.max(1, amount);
        if (current <= previous) return false;
        if (current == 1) return true;
        int step = Math.max(1, normalizedAmount / 4);
        return (current / step) > (previous / step);
    }

    /**
     * Both flags are checked, so the finale runs once. It clears pending chunks, materializes all
     * snapshots and reapplies the border before the broadcast and save.
     */
    private void completeChallenge(class_3222 player) {
        WorldProgress progress = storageManager.getProgress();
        if (progress.challengeCompleted || progress.questlineRewardClaimed) {
            return;
        }

        progress.questlineRewardClaimed = true;
        progress.challengeCompleted = true;
        progress.pendingChunks = 0;
        voidChunkManager.materializeAllSnapshots(server);
        borderManager.apply(server, progress);
        messageManager.questlineCompleted(server);
        storageManager.save(server);
    }

    /**
     * Hands out the items in stacks of at most 64: an amount of 130 gives 64, 64 and 2.
     */
    private void grantExpansionItems(class_3222 player, int amount) {
        if (player == null || amount <= 0) {
            return;
        }

        int remaining = amount;
        while (remaining > 0) {
            int stackSize = Math.min(64, remaining);
            class_1799 stack = new class_1799(ModItems.CHUNK_EXPANDER, stackSize);
            // When insertion reports failure or leaves part of the stack, the remaining stack goes
            // to method_7328 so the reward is not lost.
            if (!player.method_7270(stack) || !stack.method_7960()) {
                player.method_7328(stack, false);
            }
            remaining -= stackSize;
        }
    }

    /**
     * In field_25180 the ray is mapped through the nether helper. Any dimension other than
     * field_25179 or field_25180 gives null.
     */
    private int[] selectedClosedChunk(class_3222 player, WorldProgress progress) {
        if (player.method_37908().method_27983() == class_1937.field_25180) {
            return selectedClosedNetherMappedChunk(player, progress);
        }
        if (player.method_37908().method_27983() != class_1937.field_25179) {
            return null;
        }

        class_243 start = player.method_5836(1.0f);
        class_243 look = player.method_5828(1.0f);
        // Only the horizontal part of the look vector is used; looking nearly straight up or down,
        // with a horizontal length under 0.05, gives null.
        double horizontalLength = Math.sqrt(look.field_1352 * look.field_1352 + look.field_1350 * look.field_1350);
        if (horizontalLength < 0.05D) {
            return null;
        }

        double directionX = look.field_1352 / horizontalLength;
        double directionZ = look.field_1350 / horizontalLength;
        // Seeding with the player's own chunk means distance 0 is skipped, so the chunk the player
        // stands in is never a target.
        int previousChunkX = class_4076.method_32204(start.field_1352);
        int previousChunkZ = class_4076.method_32204(start.field_1350);
        // Each new chunk the ray enters is tested once; the first closed chunk next to an open one
        // wins, even when a nearer chunk was skipped for not being adjacent.
        for (double distance = 0.0D; distance <= EXPAND_RAY_DISTANCE; distance += EXPAND_RAY_STEP) {
            int chunkX = class_4076.method_32204(start.field_1352 + directionX * distance);
            int chunkZ = class_4076.method_32204(start.field_1350 + directionZ * distance);
            if (chunkX == previousChunkX && chunkZ == previousChunkZ) {
                continue;
            }
            previousChunkX = chunkX;
            previousChunkZ = chunkZ;
            if (canOpenTarget(progress, chunkX, chunkZ)) {
                return new int[] {chunkX, chunkZ};
            }
        }
        return null;
    }

    /**
     * Walks the ray through nether chunks, but targets the overworld chunk each one maps to; runs
     * of nether chunks mapping to the same overworld chunk are tested only once.
     */
    private int[] selectedClosedNetherMappedChunk(class_3222 player, WorldProgress progress) {
        class_243 start = player.method_5836(1.0f);
        class_243 look = player.method_5828(1.0f);
        double horizontalLength = Math.sqrt(look.field_1352 * look.field_1352 + look.field_1350 * look.field_1350);
        if (horizontalLength < 0.05D) {
            return null;
        }

        double directionX = look.field_1352 / horizontalLength;
        double directionZ = look.field_1350 / horizontalLength;
        int previousChunkX = class_4076.method_32204(start.field_1352);
        int previousChunkZ = class_4076.method_32204(start.field_1350);
        String previousOverworldKey = null;
        for (double distance = 0.0D; distance <= EXPAND_RAY_DISTANCE; distance += EXPAND_RAY_STEP) {
            int netherChunkX = class_4076.method_32204(start.field_1352 + directionX * distance);
            int netherChunkZ = class_4076.method_32204(start.field_1350 + directionZ * distance);
            if (netherChunkX == previousChunkX && netherChunkZ == previousChunkZ) {
                continue;
            }
            previousChunkX = netherChunkX;
            previousChunkZ = netherChunkZ;

            int[] overworldChunk = voidChunkManager.overworldChunkForNetherChunk(progress, netherChunkX, netherChunkZ);
            String overworldKey = WorldProgress.chunkKey(overworldChunk[0], overworldChunk[1]);
            if (overworldKey.equals(previousOverworldKey)) {
                continue;
            }
            previousOverworldKey = overworldKey;
            if (canOpenTarget(progress, overworldChunk[0], overworldChunk[1])) {
                return overworldChunk;
            }
        }
        return null;
    }

    /**
     * Adjacency counts the four edge neighbours only, so diagonal chunks cannot be opened and the
     * open area stays edge-connected.
     */
    private boolean canOpenTarget(WorldProgress progress, int chunkX, int chunkZ) {
        return !progress.isChunkOpen(chunkX, chunkZ) && isAdjacentToOpenChunk(progress, chunkX, chunkZ);
    }

    private boolean isAdjacentToOpenChunk(WorldProgress progress, int chunkX, int chunkZ) {
        return progress.isChunkOpen(chunkX + 1, chunkZ)
            || progress.isChunkOpen(chunkX - 1, chunkZ)
            || progress.isChunkOpen(chunkX, chunkZ + 1)
            || progress.isChunkOpen(chunkX, chunkZ - 1);
    }

    /**
     * Direction is case-insensitive; any word other than the four compass names gives null.
     */
    private int[] nextChunkInDirection(WorldProgress progress, String direction) {
        return switch (direction.toLowerCase()) {
            case "north" -> edgeCandidate(progress, 0, -1);
            case "south" -> edgeCandidate(progress, 0, 1);
            case "west" -> edgeCandidate(progress, -1, 0);
            case "east" -> edgeCandidate(progress, 1, 0);
            default -> null;
        };
    }

    /**
     * Looks at the neighbour in (dx, dz) of every open chunk. The score puts distance along the
     * chosen axis first (times 1000) and Manhattan distance to the centre second. With open (0,0)
     * and (0,1) heading east, (1,0) scores 1001 and (1,1) scores 1002, so (1,0) wins. Ties keep
     * the first candidate found.
     */
    private int[] edgeCandidate(WorldProgress progress, int dx, int dz) {
        int[] best = null;
        long bestScore = Long.MAX_VALUE;
        for (String key : progress.openChunks) {
            int[] chunk = WorldProgress.parseChunkKey(key);
            int candidateX = chunk[0] + dx;
            int candidateZ = chunk[1] + dz;
            if (progress.isChunkOpen(candidateX, candidateZ)) {
                continue;
            }
            long centerDistance = Math.abs(candidateX - progress.centerChunkX) + Math.abs(candidateZ - progress.centerChunkZ);
            long forwardDistance = dx != 0 ? Math.abs(candidateX - progress.centerChunkX) : Math.abs(candidateZ - progress.centerChunkZ);
            long score = forwardDistance * 1000L + centerDistance;
            if (score < bestScore) {
                bestScore = score;
                best = new int[] {candidateX, candidateZ};
            }
        }
        return best;
    }

    /**
     * Keeps config order, which decides currentQuest and the order of the list shown to players.
     */
    private List<Quest> incompleteQuests() {
        List<Quest> quests = new ArrayList<>();
        for (Quest quest : configManager.getConfig().quests) {
            if (!isCompleted(quest)) {
                quests.add(quest);
            }
        }
        return quests;
    }

    private List<Quest> incompleteQuestsOfType(QuestType... types) {
        List<QuestType> wanted = List.of(types);
        return incompleteQuests().stream().filter(quest -> wanted.contains(quest.type)).toList();
    }

    /**
     * Ids are resolved against the current daily config; ids missing from it and finished quests
     * are left out.
     */
    private List<Quest> activeDailyQuests() {
        WorldProgress progress = storageManager.getProgress();
        List<Quest> quests = new ArrayList<>();
        for (String questId : progress.dailyQuestIds) {
            dailyQuestById(questId).filter(quest -> !isDailyCompleted(quest)).ifPresent(quests::add);
        }
        return quests;
    }

    private List<Quest> activeDailyQuestsOfType(QuestType... types) {
        if (!configManager.getConfig().daily.enabled) {
            return List.of();
        }
        List<QuestType> wanted = List.of(types);
        return activeDailyQuests().stream().filter(quest -> wanted.contains(quest.type)).toList();
    }

    /**
     * Amounts below 1 are shown as 1, matching the cap in progressFor, and anything past the limit
     * is summed up as a count.
     */
    private String questListText(int limit) {
        List<Quest> quests = new ArrayList<>(incompleteQuests());
        StringBuilder builder = new StringBuilder("&b&l* Onechunk Quests *");
        int shown = 0;
        for (Quest quest : quests) {
            if (shown >= limit) {
                break;
            }
            builder.append("\n")
                .append("&7- &f")
                .append(quest.displayName())
                .append(" &7- &a")
                .append(progressFor(quest))
                .append("&7/&a")
                .append(Math.max(1, quest.amount));
            shown++;
        }
        int remaining = quests.size() - shown;
        if (remaining > 0) {
            builder.append("\n&8...and ").append(remaining).append(" more");
        }
        return builder.toString();
    }

    /**
     * Three states: disabled, nothing left today (the ids exist but all are done), or no ids
     * rolled yet.
     */
    private String dailyQuestListText(int limit) {
        if (!configManager.getConfig().daily.enabled) {
            return "&8Daily goals disabled.";
        }
        List<Quest> quests = activeDailyQuests();
        if (quests.isEmpty()) {
            if (!storageManager.getProgress().dailyQuestIds.isEmpty()) {
                return "&e&l* Daily Goals *\n&aAll daily goals are done for today.";
            }
            return "&e&l* Daily Goals *\n&7Fresh goals arrive with the next day.";
        }
        StringBuilder builder = new StringBuilder("&e&l* Daily Goals * &8Day ").append(storageManager.getProgress().dailyDay);
        int shown = 0;
        for (Quest quest : quests) {
            if (shown >= limit) {
                break;
            }
            builder.append("\n")
                .append("&7- &f")
                .append(quest.displayName())
                .append(" &7- &e")
                .append(dailyProgressFor(quest))
                .append("&7/&e")
                .append(Math.max(1, quest.amount));
            shown++;
        }
        int remaining = quests.size() - shown;
        if (remaining > 0) {
            builder.append("\n&8...and ").append(remaining).append(" more daily goals");
        }
        return builder.toString();
    }

    /**
     * Pays out only for finished advancements in the minecraft namespace that are neither recipes
     * nor roots and have comp_1913 present. The id must also be the dragon or listed in
     * specialRewards, so unlisted advancements never pay.
     */
    private boolean shouldRewardAdvancement(class_8779 advancement, class_2985 tracker) {
        String namespace = advancement.comp_1919().method_12836();
        String path = advancement.comp_1919().method_12832();
        String id = advancement.comp_1919().toString();
        return tracker.method_12882(advancement).method_740()
            && "minecraft".equals(namespace)
            && !path.startsWith("recipes/")
            && !path.endsWith("/root")
            && advancement.comp_1920().comp_1913().isPresent()
            && (DRAGON_ADVANCEMENT_ID.equals(id) || configManager.getConfig().advancements.specialRewards.containsKey(id));
    }

    /**
     * A missing entry gives 0 and a negative one is clamped to 0.
     */
    private int advancementRewardFor(String advancementId) {
        Integer specialReward = configManager.getConfig().advancements.specialRewards.get(advancementId);
        if (specialReward != null) {
            return Math.max(0, specialReward);
        }
        return 0;
    }

    /**
     * Quests with no id count as completed, so they are never tracked or listed.
     */
    private boolean isCompleted(Quest quest) {
        return quest == null || quest.id == null || storageManager.getProgress().completedQuests.contains(quest.id);
    }

    private boolean isDailyCompleted(Quest quest) {
        return quest == null || quest.id == null || storageManager.getProgress().completedDailyQuests.contains(quest.id);
    }

    /**
     * The stored value is capped at max(1, amount), so a stale value above a lowered amount shows
     * as full.
     */
    private int progressFor(Quest quest) {
        if (quest == null || quest.id == null) {
            return 0;
        }
        return Math.min(storageManager.getProgress().questProgress.getOrDefault(quest.id, 0), Math.max(1, quest.amount));
    }

    private int dailyProgressFor(Quest quest) {
        if (quest == null || quest.id == null) {
            return 0;
        }
        return Math.min(storageManager.getProgress().dailyQuestProgress.getOrDefault(quest.id, 0), Math.max(1, quest.amount));
    }

    /**
     * Duplicate ids in the daily config resolve to the first match.
     */
    private Optional<Quest> dailyQuestById(String questId) {
        if (questId == null || questId.isBlank()) {
            return Optional.empty();
        }
        return configManager.getConfig().daily.quests.stream().filter(quest -> questId.equals(quest.id)).findFirst();
    }

    /**
     * Drops quests without an id, then shuffles with a seed from the day and the centre chunk, so
     * the same day, centre and pool always give the same picks. The count is questsPerDay clamped
     * to 1..pool size: 3 per day from a pool of 2 gives 2, and an empty pool gives none.
     */
    private void rollDailyQuests(long day) {
        WorldProgress progress = storageManager.getProgress();
        List<Quest> pool = new ArrayList<>(configManager.getConfig().daily.quests);
        pool.removeIf(quest -> quest.id == null || quest.id.isBlank());

        // Long arithmetic may wrap on large values; the result is used only as a seed, so the wrap
        // keeps it deterministic.
        long seed = day * 341873128712L + progress.centerChunkX * 132897987541L + progress.centerChunkZ * 42317861L;
        Collections.shuffle(pool, new Random(seed));
        int count = Math.min(Math.max(1, configManager.getConfig().daily.questsPerDay), pool.size());
        progress.dailyDay = day;
        // Fresh collections replace the old daily state, so progress from the previous day cannot
        // carry over.
        progress.dailyQuestIds = new ArrayList<>();
        progress.dailyQuestProgress = new HashMap<>();
        progress.completedDailyQuests = new HashSet<>();
        for (int i = 0; i < count; i++) {
            progress.dailyQuestIds.add(pool.get(i).id);
        }
        // Clearing the daily baselines makes the next scan record new ones instead of crediting
        // items held before the roll.
        clearDailyInventorySnapshots();
    }

    private void clearDailyInventorySnapshots() {
        for (Map<String, Integer> snapshots : inventorySnapshots.values()) {
            snapshots.keySet().removeIf(key -> key.startsWith("daily:"));
        }
    }

    /**
     * Runs only when both per-id structures are empty. Quests before currentQuestIndex become
     * complete with full progress, and the quest at the index keeps its partial count. Index 2
     * with progress 5 completes quests 0 and 1 and gives quest 2 min(5, amount).
     */
    private void migrateLinearProgress() {
        WorldProgress progress = storageManager.getProgress();
        progress.normalize();
        if (!progress.completedQuests.isEmpty() || !progress.questProgress.isEmpty()) {
            return;
        }

        List<Quest> quests = configManager.getConfig().quests;
        // The index is clamped to 0..size, so a stale index past a shortened quest list just
        // completes every quest.
        int index = Math.max(0, Math.min(progress.currentQuestIndex, quests.size()));
        for (int i = 0; i < index; i++) {
            Quest quest = quests.get(i);
            progress.completedQuests.add(quest.id);
            progress.questProgress.put(quest.id, quest.amount);
        }
        if (index < quests.size() && progress.currentQuestProgress > 0) {
            Quest quest = quests.get(index);
            progress.questProgress.put(quest.id, Math.min(progress.currentQuestProgress, quest.amount));
        }
    }

    /**
     * The tag is tried first, then the named fallback sets, then the exact block id; the block
     * check still runs when a tag is configured but did not match.
     */
    private boolean matchesBlock(Quest quest, class_2680 state) {
        if (quest.blockTag != null && !quest.blockTag.isBlank()) {
            Optional<class_6862<class_2248>> tag = blockTagFromId(quest.blockTag);
            if (tag.isPresent() && state.method_26164(tag.get())) {
                return true;
            }
            if (matchesKnownBlockTagFallback(quest.blockTag, state)) {
                return true;
            }
        }
        return blockFromId(quest.block).map(state.method_26204()::equals).orElse(false);
    }

    /**
     * Recognises only these tag ids by name; any other tag id falls through to false.
     */
    private boolean matchesKnownBlockTagFallback(String blockTag, class_2680 state) {
        class_2248 block = state.method_26204();
        return switch (blockTag) {
            case "minecraft:base_stone_overworld", "minecraft:stone_ore_replaceables" -> STONE_LIKE_BLOCKS.contains(block);
            case "minecraft:coal_ores" -> COAL_ORE_BLOCKS.contains(block);
            case "minecraft:copper_ores" -> COPPER_ORE_BLOCKS.contains(block);
            case "minecraft:iron_ores" -> IRON_ORE_BLOCKS.contains(block);
            case "minecraft:logs" -> isLogLike(block);
            default -> false;
        };
    }

    /**
     * Matches by the block's registry path suffix, so blocks from any namespace with these endings
     * count.
     */
    private boolean isLogLike(class_2248 block) {
        class_2960 id = class_7923.field_41175.method_10221(block);
        String path = id.method_12832();
        return path.endsWith("_log") || path.endsWith("_wood") || path.endsWith("_stem") || path.endsWith("_hyphae");
    }

    /**
     * An entity id that is blank, unparsable or not registered never matches.
     */
    private boolean matchesEntity(Quest quest, class_1299<?> entityType) {
        return entityFromId(quest.entity).map(entityType::equals).orElse(false);
    }

    /**
     * Only ids that pass method_10250 are looked up, so unknown ids give empty.
     */
    private Optional<class_2248> blockFromId(String id) {
        return identifier(id).filter(class_7923.field_41175::method_10250).map(class_7923.field_41175::method_10223);
    }

    private Optional<class_1792> itemFromId(String id) {
        return identifier(id).filter(class_7923.field_41178::method_10250).map(class_7923.field_41178::method_10223);
    }

    private Optional<class_1299<?>> entityFromId(String id) {
        return identifier(id).filter(class_7923.field_41177::method_10250).map(class_7923.field_41177::method_10223);
    }

    /**
     * Sums stack sizes over every slot that matches either the item or the tag; when neither id
     * parses, the result is 0.
     */
    private int countMatchingItems(class_3222 player, Quest quest) {
        Optional<class_1792> item = itemFromId(quest.item);
        Optional<class_6862<class_1792>> itemTag = itemTagFromId(quest.itemTag);
        if (item.isEmpty() && itemTag.isEmpty()) {
            return 0;
        }

        int total = 0;
        for (int slot = 0; slot < player.method_31548().method_5439(); slot++) {
            class_1799 stack = player.method_31548().method_5438(slot);
            if (stack.method_7960()) {
                continue;
            }
            if (item.map(stack::method_31574).orElse(false) || itemTag.map(stack::method_31573).orElse(false)) {
                total += stack.method_7947();
            }
        }
        return total;
    }

    /**
     * A tag key is built for any parsable id, so the Optional is present even if no such tag has
     * members.
     */
    private Optional<class_6862<class_1792>> itemTagFromId(String id) {
        return identifier(id).map(identifier -> class_6862.method_40092(class_7924.field_41197, identifier));
    }

    private Optional<class_6862<class_2248>> blockTagFromId(String id) {
        return identifier(id).map(identifier -> class_6862.method_40092(class_7924.field_41254, identifier));
    }

    /**
     * Null, blank or unparsable ids all give empty, so a bad config id silently never matches
     * instead of throwing.
     */
    private Optional<class_2960> identifier(String id) {
        if (id == null || id.isBlank()) {
            return Optional.empty();
        }
        try {
            return Optional.of(class_2960.method_60654(id));
        } catch (Exception ignored) {
            return Optional.empty();
        }
    }
}
