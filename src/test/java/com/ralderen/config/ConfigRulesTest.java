/*
 * Runs ConfigManager.load on one handwritten file in a temporary config folder, then checks both
 * the config it returns and what it writes back to onechunk.json.
 */
package com.ralderen.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.ralderen.quest.Quest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Rules of ConfigManager.load: normalising an edited or old config, and reading the legacy chunkbound.json.
class ConfigRulesTest {
    @TempDir
    Path gameDir;

    /**
     * Calls FabricLoader.launch with the temp folder, writes the given file under config, and
     * returns the config a new ConfigManager loads from it.
     */
    private OnechunkConfig load(String file, String json) throws Exception {
        FabricLoader.launch(gameDir);
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/" + file), json);
        ConfigManager manager = new ConfigManager();
        manager.load();
        return manager.getConfig();
    }

    private static List<String> ids(List<Quest> quests) {
        return quests.stream().map(quest -> quest.id).toList();
    }

    /**
     * Values below their floor are raised: radius -3 to 0, chunks per quest and quests per day 0
     * to 1. Void chunk mode is forced on, and a message or sound equal to an old default is
     * replaced, while custom text such as "My own text" is kept.
     */
    @Test
    void loadReplacesOldDefaultsAddsMissingQuestsAndClampsBounds() throws Exception {
        OnechunkConfig config = load("onechunk.json", """
            {"starting-radius-chunks": -3, "chunks-per-quest": 0, "void-chunk-mode": false,
             "messages": {"welcome-chat": "[Onechunk] Welcome. Complete quests to unlock new chunks around spawn.",
                          "quest-started": "My own text"},
             "sounds": {"quest-completed": "minecraft:ui.toast.challenge_complete"},
             "daily": {"quests-per-day": 0, "quests": [{"id": "daily_craft_item_frame"}, {"id": "my_daily"}]},
             "quests": [{"id": "my_quest"}, {"id": "mine_stone"}, {"id": "craft_furnace"}]}
            """);

        assertEquals("&b&lOnechunk &8>> &fWelcome! &7One chunk, cozy goals, big adventure.", config.messages.welcomeChat);
        assertEquals("My own text", config.messages.questStarted);
        assertEquals("minecraft:entity.player.levelup", config.sounds.questCompleted);
        assertEquals(0, config.startingRadiusChunks);
        assertEquals(1, config.chunksPerQuest);
        assertEquals(1, config.daily.questsPerDay);
        assertTrue(config.voidChunkMode);

        // The main list becomes all default quests in default order, with mine_stone and
        // craft_furnace not repeated, followed by the unknown my_quest. The daily list puts the
        // unknown my_daily first and the defaults after it.
        List<String> questIds = ids(config.quests);
        assertEquals(ids(OnechunkConfig.defaultQuests()), questIds.subList(0, questIds.size() - 1));
        assertEquals("my_quest", questIds.get(questIds.size() - 1));
        List<String> dailyIds = ids(config.daily.quests);
        assertEquals("my_daily", dailyIds.get(0));
        assertEquals(ids(OnechunkConfig.defaultDailyQuests()), dailyIds.subList(1, dailyIds.size()));

        // load also wrote the normalised lists and the forced mode to onechunk.json.
        OnechunkConfig saved = new Gson().fromJson(Files.readString(gameDir.resolve("config/onechunk.json")), OnechunkConfig.class);
        assertEquals(questIds, ids(saved.quests));
        assertTrue(saved.voidChunkMode);
    }

    /**
     * When only chunkbound.json exists, its values are used and then saved under onechunk.json.
     */
    @Test
    void legacyChunkboundConfigIsReadWhenOnechunkJsonIsAbsentAndWrittenToIt() throws Exception {
        OnechunkConfig config = load("chunkbound.json", "{\"starting-radius-chunks\": 2, \"chunks-per-quest\": 3}");

        assertEquals(2, config.startingRadiusChunks);
        assertEquals(3, config.chunksPerQuest);
        OnechunkConfig saved = new Gson().fromJson(Files.readString(gameDir.resolve("config/onechunk.json")), OnechunkConfig.class);
        assertEquals(2, saved.startingRadiusChunks);
        assertEquals(3, saved.chunksPerQuest);
    }
}
