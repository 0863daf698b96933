/*
 * Loads the mod's JSON config from the Fabric config directory, falling back to an older file
 * name, and always rewrites the result as onechunk.json. load() parses with Gson, normalize()
 * fills missing sections, clamps numbers, strips retired entries and merges in the current
 * defaults, then saveCurrent() persists the repaired object. On any failure the in-memory config
 * becomes fresh defaults. The config field is the shared state that the normalize helpers mutate
 * in place and getConfig() hands out, and each load assigns a new object to it.
 */
package com.ralderen.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralderen.OnechunkMod;
import com.ralderen.quest.Quest;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Owns the single live OnechunkConfig; callers must run load() before trusting values read from
 * the file.
 */
public class ConfigManager {
    /**
     * Pretty printing keeps the rewritten file readable for hand editing, since every successful
     * load writes it back.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Ids in this set are dropped from the main quest list unless the current default list still
     * defines them; quests with any other id are kept.
     */
    private static final Set<String> OLD_DEFAULT_QUEST_IDS = Set.of(
            "mine_stone",
            "mine_cobblestone",
            "craft_stone_pickaxe",
            "collect_iron_ingots",
            "craft_iron_pickaxe",
            "collect_coal",
            "kill_zombie",
            "collect_diamond",
            "collect_obsidian",
            "enter_nether",
            "collect_blaze_rod",
            "kill_enderman",
            "collect_ender_pearls",
            "collect_eyes_of_ender",
            "craft_enchanting_table",
            "enter_end",
            "kill_dragon",
            "collect_more_logs"
    );
    /**
     * These keys are removed from specialRewards after the defaults merge, so neither the defaults
     * nor the user's file can keep a reward for them.
     */
    private static final Set<String> END_ADVANCEMENT_REWARD_IDS = Set.of(
            "minecraft:story/follow_ender_eye",
            "minecraft:story/enter_the_end",
            "minecraft:end/kill_dragon"
    );
    /**
     * Entries with these ids are removed from the daily quest list before missing defaults are
     * appended.
     */
    private static final Set<String> PROMOTED_MAIN_QUEST_DAILY_IDS = Set.of(
            "daily_craft_item_frame",
            "daily_craft_fishing_rod",
            "daily_craft_oak_boat",
            "daily_craft_smoker",
            "daily_craft_blast_furnace"
    );

    private final Path configPath = FabricLoader.getInstance().getConfigDir().resolve("onechunk.json");
    /**
     * Read only when onechunk.json is absent and never written, so once a load succeeds the new
     * file takes precedence.
     */
    private final Path legacyConfigPath = FabricLoader.getInstance().getConfigDir().resolve("chunkbound.json");
    /**
     * Starts as defaults so getConfig() never returns null, even before load() runs.
     */
    private OnechunkConfig config = new OnechunkConfig();

    public void load() {
        try {
            // Prefers the new file; the legacy path is tried only when the new one does not exist.
            Path loadPath = Files.exists(configPath) ? configPath : legacyConfigPath;
            // Neither file exists, so defaults are written to the new path and normalize() is
            // skipped.
            if (Files.notExists(loadPath)) {
                saveDefault();
                return;
            }
            try (Reader reader = Files.newBufferedReader(loadPath)) {
                OnechunkConfig loaded = GSON.fromJson(reader, OnechunkConfig.class);
                // Gson yields null for an empty file, which is treated as "use defaults" and still
                // normalized.
                config = loaded == null ? new OnechunkConfig() : loaded;
                normalize();
                // Writing straight back persists every migration and moves legacy contents to
                // onechunk.json.
                saveCurrent();
            }
        } catch (Exception exception) {
            // This also catches a failed write after a good parse, so the loaded values are
            // discarded and the file on disk is left as it was.
            OnechunkMod.LOGGER.error("Failed to load Onechunk config. Using defaults.", exception);
            config = new OnechunkConfig();
        }
    }

    public void reload() {
        load();
    }

    /**
     * Resets the in-memory config as well as the file, so the saved and live copies match.
     */
    private void saveDefault() throws IOException {
        Files.createDirectories(configPath.getParent());
        config = new OnechunkConfig();
        try (Writer writer = Files.newBufferedWriter(configPath)) {
            GSON.toJson(config, writer);
        }
    }

    private void saveCurrent() throws IOException {
        Files.createDirectories(configPath.getParent());
        try (Writer writer = Files.newBufferedWriter(configPath)) {
            GSON.toJson(config, writer);
        }
    }

    private void normalize() {
        if (config.messages == null) {
            config.messages = new OnechunkConfig.MessageConfig();
        } else {
            normalizeMessages();
        }

        if (config.advancements == null) {
            config.advancements = new OnechunkConfig.AdvancementConfig();
        } else if (config.advancements.specialRewards == null) {
            // A null map gets the default map.
            config.advancements.specialRewards = new OnechunkConfig.AdvancementConfig().specialRewards;
        } else {
            // Starts from the defaults and overlays the user's entries, so user values win and new
            // default keys appear; e.g. defaults {a:1,b:2} with file {b:5,c:3} gives
            // {a:1,b:5,c:3}.
            Map<String, Integer> existingRewards = config.advancements.specialRewards;
            Map<String, Integer> defaultRewards = new OnechunkConfig.AdvancementConfig().specialRewards;
            defaultRewards.putAll(existingRewards);
            config.advancements.specialRewards = defaultRewards;
        }
        config.advancements.specialRewards.keySet().removeAll(END_ADVANCEMENT_REWARD_IDS);
        if (config.daily == null) {
            config.daily = new OnechunkConfig.DailyConfig();
        }
        // Values below the minimum are raised, e.g. questsPerDay 0 becomes 1; larger values pass
        // through.
        config.daily.questsPerDay = Math.max(1, config.daily.questsPerDay);
        config.daily.rewardChunks = Math.max(1, config.daily.rewardChunks);
        // An empty list is treated like a missing one and replaced with the defaults.
        if (config.daily.quests == null || config.daily.quests.isEmpty()) {
            config.daily.quests = OnechunkConfig.defaultDailyQuests();
        }
        config.daily.quests.removeIf(quest -> quest.id != null && PROMOTED_MAIN_QUEST_DAILY_IDS.contains(quest.id));

        // Quests with null or blank ids never match a default, so they are kept and do not block a
        // default from being appended.
        Set<String> existingDailyQuestIds = new HashSet<>();
        for (Quest quest : config.daily.quests) {
            if (quest.id != null && !quest.id.isBlank()) {
                existingDailyQuestIds.add(quest.id);
            }
        }
        for (Quest defaultQuest : OnechunkConfig.defaultDailyQuests()) {
            if (!existingDailyQuestIds.contains(defaultQuest.id)) {
                config.daily.quests.add(defaultQuest);
            }
        }

        if (config.sounds == null) {
            config.sounds = new OnechunkConfig.SoundConfig();
        } else {
            normalizeSounds();
        }

        if (config.quests == null || config.quests.isEmpty()) {
            config.quests = OnechunkConfig.defaultQuests();
        }

        Set<String> currentDefaultIds = new HashSet<>();
        for (Quest defaultQuest : OnechunkConfig.defaultQuests()) {
            currentDefaultIds.add(defaultQuest.id);
        }
        // A quest is dropped only if its id is retired and no current default reuses it.
        config.quests.removeIf(quest -> quest.id != null
                && OLD_DEFAULT_QUEST_IDS.contains(quest.id)
                && !currentDefaultIds.contains(quest.id));
        config.startingRadiusChunks = Math.max(0, config.startingRadiusChunks);
        config.chunksPerQuest = Math.max(1, config.chunksPerQuest);
        config.questlineCompletionRewardChunks = Math.max(0, config.questlineCompletionRewardChunks);
        // Both flags are forced on every load, whatever the file says.
        config.useWorldBorder = false;
        config.voidChunkMode = true;
        // Floors the per-tick work at 128, e.g. 50 becomes 128.
        config.voidWorkBlocksPerTick = Math.max(128, config.voidWorkBlocksPerTick);

        // Missing defaults are appended after the retired ids are removed, so a retired id that is
        // still a default comes back.
        Set<String> existingQuestIds = new HashSet<>();
        for (Quest quest : config.quests) {
            if (quest.id != null && !quest.id.isBlank()) {
                existingQuestIds.add(quest.id);
            }
        }
        for (Quest defaultQuest : OnechunkConfig.defaultQuests()) {
            if (!existingQuestIds.contains(defaultQuest.id)) {
                config.quests.add(defaultQuest);
            }
        }
        // Quests that share an id with a default are replaced by the current default definition.
        for (int i = 0; i < config.quests.size(); i++) {
            for (Quest defaultQuest : OnechunkConfig.defaultQuests()) {
                // Comparing from the default side means a quest with a null id causes no exception
                // and is left untouched.
                if (defaultQuest.id.equals(config.quests.get(i).id)) {
                    config.quests.set(i, defaultQuest);
                    break;
                }
            }
        }
        // List.sort is stable, so defaults end up in their default order and all non-default
        // quests follow in their previous relative order.
        config.quests.sort(Comparator.comparingInt(this::defaultQuestOrder));
        // Forced to zero after the merge, regardless of the file.
        config.advancements.rewardChunks = 0;
    }

    /**
     * Returns the quest's index in the default list, or a value past every index for unknown ids;
     * e.g. with 10 defaults a custom quest sorts as 110.
     */
    private int defaultQuestOrder(Quest quest) {
        List<Quest> defaults = OnechunkConfig.defaultQuests();
        for (int i = 0; i < defaults.size(); i++) {
            if (defaults.get(i).id.equals(quest.id)) {
                return i;
            }
        }
        return defaults.size() + 100;
    }

    /**
     * Each field is checked against every retired wording in turn; any match, or a null or blank
     * value, becomes the current default, while user-written text is kept.
     */
    private void normalizeMessages() {
        OnechunkConfig.MessageConfig messages = config.messages;
        OnechunkConfig.MessageConfig defaults = new OnechunkConfig.MessageConfig();
        messages.questCompleted = replaceOldDefault(messages.questCompleted, "&a* Nice! &fQuest done &7>> &b+{chunks} expansion chunk", defaults.questCompleted);
        messages.questCompleted = replaceOldDefault(messages.questCompleted, "Quest completed! +{chunks} chunk unlocked", defaults.questCompleted);
        messages.questCompleted = replaceOldDefault(messages.questCompleted, "Quest completed! +1 chunk unlocked", defaults.questCompleted);
        messages.questCompleted = replaceOldDefault(messages.questCompleted, "&aGoal complete! &f+{chunks} chunk ready", defaults.questCompleted);
        messages.allQuestsCompleted = replaceOldDefault(messages.allQuestsCompleted, "&d* Full questline complete. Beautiful run!", defaults.allQuestsCompleted);
        messages.questProgress = replaceOldDefault(messages.questProgress, "&e> {quest} &7- &a{progress}&7/&a{amount}", defaults.questProgress);
        messages.questStarted = replaceOldDefault(messages.questStarted, "&b* New goal: &f{quest}", defaults.questStarted);
        messages.welcomeSubtitle = replaceOldDefault(messages.welcomeSubtitle, "&fTiny start, cozy goals, bigger world.", defaults.welcomeSubtitle);
        messages.welcomeSubtitle = replaceOldDefault(messages.welcomeSubtitle, "&fOne chunk. Small goals. Bigger world.", defaults.welcomeSubtitle);
        messages.welcomeChat = replaceOldDefault(messages.welcomeChat, "&b* Welcome to Onechunk! &fDo quests, grow the world, have fun.", defaults.welcomeChat);
        messages.welcomeChat = replaceOldDefault(messages.welcomeChat, "&bOnechunk: &fcomplete goals, earn chunks, expand with &e/onechunk expand&f.", defaults.welcomeChat);
        messages.welcomeChat = replaceOldDefault(messages.welcomeChat, "[Onechunk] Welcome. Complete quests to unlock new chunks around spawn.", defaults.welcomeChat);
        messages.advancementReward = replaceOldDefault(messages.advancementReward, "&d* Advancement sparkle: &f{advancement} &7>> &b+{chunks} expansion chunk", defaults.advancementReward);
        messages.advancementReward = replaceOldDefault(messages.advancementReward, "[Onechunk] Advancement completed: {advancement} +{chunks} chunk unlocked.", defaults.advancementReward);
        messages.advancementReward = replaceOldDefault(messages.advancementReward, "[Onechunk] Advancement completed: [{advancement}] +{chunks} chunk unlocked.", defaults.advancementReward);
        messages.questlineCompleted = replaceOldDefault(messages.questlineCompleted, "&6* Questline finished! &fFinal world bonus &7>> &b+{chunks} chunks", defaults.questlineCompleted);
        messages.questlineCompleted = replaceOldDefault(messages.questlineCompleted, "&6Questline finished! &fFinal bonus: &b+{chunks} chunks", defaults.questlineCompleted);
        messages.chunksAdded = replaceOldDefault(messages.chunksAdded, "&b* {chunks} expansion chunk(s) are ready. Use &f/onechunk expand <north|south|east|west> &bto place them.", defaults.chunksAdded);
        messages.chunksAdded = replaceOldDefault(messages.chunksAdded, "&b+{chunks} chunk ready. &7Expand: &f/onechunk expand north/south/east/west", defaults.chunksAdded);
        messages.expanded = replaceOldDefault(messages.expanded, "&a* Expanded {direction} by {chunks} chunk(s). &7Pending: &b{pending}", defaults.expanded);
        messages.noPendingChunks = replaceOldDefault(messages.noPendingChunks, "&cNo expansion chunks ready yet. Complete quests or advancements first.", defaults.noPendingChunks);
        messages.dailyCompleted = replaceOldDefault(messages.dailyCompleted, "&eDaily goal complete: &f{quest} &7-> &b+{chunks} chunk", defaults.dailyCompleted);
    }

    // Falls back to the new default when the value is unset or still equals an outdated default.
    private String replaceOldDefault(String current, String oldDefault, String newDefault) {
        // A blank string counts as unset, so clearing a message in the file restores its default
        // instead of sending nothing.
        if (current == null || current.isBlank() || current.equals(oldDefault)) {
            return newDefault;
        }
        return current;
    }

    /**
     * Only questCompleted is migrated here; other sound fields keep whatever the file held.
     */
    private void normalizeSounds() {
        OnechunkConfig.SoundConfig sounds = config.sounds;
        OnechunkConfig.SoundConfig defaults = new OnechunkConfig.SoundConfig();
        sounds.questCompleted = replaceOldDefault(sounds.questCompleted, "minecraft:ui.toast.challenge_complete", defaults.questCompleted);
    }

    /**
     * Returns the live mutable object; a later load() replaces it, so references kept by callers
     * do not see reloaded values.
     */
    public OnechunkConfig getConfig() {
        return config;
    }

    /**
     * Always the new file name, even when the values were read from the legacy file.
     */
    public Path getConfigPath() {
        return configPath;
    }
}
