/*
 * Writes a config of one-letter quests, each needing 99, drives mining, a kill and item gains
 * through the host, and compares the saved counts; then checks that a same-day reset keeps the
 * daily goals and that moving the clock a day on rolls five new ones.
 */
package com.ralderen.quest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.ralderen.HostTest;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

// Rules under quest progress and daily goals: ids and tags with their fallbacks, and the daily roll.
class QuestRulesTest extends HostTest {
    @Test
    void blockTagFallbacksAndItemTagsMatchWhileBadIdsMatchNothing() throws Exception {
        String quests = "";
        String[][] rules = {
            {"a", "MINE_BLOCK", "block-tag", "minecraft:base_stone_overworld"}, {"b", "MINE_BLOCK", "block-tag", "minecraft:stone_ore_replaceables"},
            {"c", "MINE_BLOCK", "block-tag", "minecraft:coal_ores"}, {"d", "MINE_BLOCK", "block-tag", "minecraft:copper_ores"},
            {"e", "MINE_BLOCK", "block-tag", "minecraft:iron_ores"}, {"f", "MINE_BLOCK", "block-tag", "minecraft:logs"},
            {"g", "MINE_BLOCK", "block-tag", "minecraft:no_tag"}, {"h", "MINE_BLOCK", "block", "Not A Block!"},
            {"i", "MINE_BLOCK", "block", "minecraft:no_block"}, {"j", "KILL_MOB", "entity", "Bad Id!"},
            {"k", "COLLECT_ITEM", "item", "minecraft:no_item"}, {"l", "CRAFT_ITEM", "item-tag", "minecraft:beds"}};
        for (String[] rule : rules) {
            quests += ",{\"id\":\"" + rule[0] + "\",\"type\":\"" + rule[1] + "\",\"" + rule[2] + "\":\"" + rule[3] + "\",\"amount\":99}";
        }
        Files.createDirectories(gameDir.resolve("config"));
        // Each quest fragment starts with a comma, so substring(1) drops the first one to leave a
        // valid JSON array.
        Files.writeString(gameDir.resolve("config/onechunk.json"), "{\"quests\":[" + quests.substring(1) + "]}");
        startAndJoin();
        // Per the expected map, these seven blocks give a and b 2 each, c through f 1 each, and
        // nothing to g, h or i, whose tag or ids don't exist.
        for (String block : List.of("granite", "deepslate", "deepslate_coal_ore", "copper_ore", "deepslate_iron_ore", "birch_log", "dirt")) {
            host.mine(block, 1);
        }
        host.kill("minecraft:zombie", 1);
        host.give("red_bed", 1);
        host.give("white_bed", 1);
        host.give("oak_boat", 1);
        host.tick(1);

        Map<String, Integer> progress = new TreeMap<>(savedProgress().questProgress);
        // Only the one-letter ids written above are compared; ids absent from the map, such as j
        // and k with their bad ids, counted nothing.
        progress.keySet().removeIf(id -> id.length() > 1);
        assertEquals(Map.of("a", 2, "b", 2, "c", 1, "d", 1, "e", 1, "f", 1, "l", 2), progress);
    }

    @Test
    void theDailyRollDependsOnlyOnDayAndCentre() throws Exception {
        startAndJoin();
        List<String> firstDay = savedProgress().dailyQuestIds;
        host.command("onechunk reset");
        host.tick(20);
        assertEquals(firstDay, savedProgress().dailyQuestIds);
        assertFalse(lines("chat").contains("Daily goals refreshed! Use /onechunk quest to peek."));

        // 24000 ticks is one Minecraft day, so the daily roll sees a new day.
        host.time(24000);
        host.tick(20);
        assertEquals(5, savedProgress().dailyQuestIds.size());
        assertNotEquals(firstDay, savedProgress().dailyQuestIds);
    }
}
