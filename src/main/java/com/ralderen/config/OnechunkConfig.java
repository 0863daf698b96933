/*
 * Holds every setting for the chunk-expansion game mode as public fields with defaults, shaped for
 * a JSON file read through Gson. The SerializedName annotations fix the hyphenated key for each
 * field, and unannotated fields keep their Java name. The top-level class nests four small
 * settings classes and carries the main quest list, while DailyConfig carries a separate daily
 * pool. Both lists come from static builders that make a new ArrayList on each call. Field
 * initializers run whenever an instance is built, so a config loaded from a file keeps the
 * defaults for every key the file leaves out.
 */
package com.ralderen.config;

import com.google.gson.annotations.SerializedName;
import com.ralderen.quest.Quest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson builds this class and its nested classes through their implicit no-argument constructors,
 * so any key missing from the file keeps the value written here. A key that is present replaces
 * the field outright, so a quests array in the file replaces the whole default list rather than
 * adding to it.
 */
public class OnechunkConfig {
    /**
     * Master switch, defaulting to true.
     */
    public boolean enabled = true;
    /**
     * Integer chunk counts with defaults of 0, 1 and 0; these plain ints carry no range checks of
     * their own.
     */
    @SerializedName("starting-radius-chunks") public int startingRadiusChunks = 0;
    @SerializedName("chunks-per-quest") public int chunksPerQuest = 1;
    @SerializedName("questline-completion-reward-chunks") public int questlineCompletionRewardChunks = 0;
    /**
     * Two booleans with opposite defaults: use-world-border starts off and void-chunk-mode starts
     * on.
     */
    @SerializedName("use-world-border") public boolean useWorldBorder = false;
    @SerializedName("void-chunk-mode") public boolean voidChunkMode = true;
    /**
     * Plain integer setting that defaults to 1024; nothing at this layer limits its range.
     */
    @SerializedName("void-work-blocks-per-tick") public int voidWorkBlocksPerTick = 1024;
    /**
     * Each nested settings object is created with its own defaults. A file that omits a whole
     * section, such as sounds, still leaves a populated object here rather than null.
     */
    public AdvancementConfig advancements = new AdvancementConfig();
    public DailyConfig daily = new DailyConfig();
    public MessageConfig messages = new MessageConfig();
    public SoundConfig sounds = new SoundConfig();
    /**
     * Calls defaultQuests once per instance, so two configs never share one list object, and
     * editing this list cannot change what later calls return.
     */
    public List<Quest> quests = defaultQuests();

    /**
     * Builds the main questline in the order of the add calls, which is also its order in the
     * returned list. Each entry passes an id, a display text, a target resource id or tag, a
     * required amount, and a final integer between 1 and 6 whose meaning belongs to Quest. The ids
     * are all distinct and none starts with daily_, which keeps them apart from the daily pool.
     */
    public static List<Quest> defaultQuests() {
        List<Quest> quests = new ArrayList<>();
        // ===== 1. First Steps: Foundation (Logs & Basic Tools) =====
        quests.add(Quest.mineBlockTag("collect_logs", "Chop 8 logs", "minecraft:logs", 8, 1));
        // The factory decides the kind of objective and the kind of target. mineBlockTag above
        // takes the minecraft:logs block tag, so any log type advances it, while craftItem here
        // names one exact item id.
        quests.add(Quest.craftItem("craft_crafting_table", "Make a crafting table", "minecraft:crafting_table", 1, 1));
        // The display text repeats the amount by hand: "Make 4 sticks" pairs with an amount of 4.
        // Changing one without the other leaves the text and the target out of step.
        quests.add(Quest.craftItem("craft_sticks", "Make 4 sticks", "minecraft:stick", 4, 1));
        quests.add(Quest.craftItem("craft_wooden_pickaxe", "Make a wooden pickaxe", "minecraft:wooden_pickaxe", 1, 1));
        quests.add(Quest.craftItem("craft_wooden_axe", "Make a wooden axe", "minecraft:wooden_axe", 1, 1));
        quests.add(Quest.craftItem("craft_wooden_shovel", "Make a wooden shovel", "minecraft:wooden_shovel", 1, 1));

        // ===== 2. Stone Age: Cobblestone & Furnace =====
        quests.add(Quest.mineBlockTag("collect_cobblestone", "Mine 24 stone", "minecraft:stone_ore_replaceables", 24, 1));
        // The stone entry above targets the stone_ore_replaceables block tag rather than
        // minecraft:stone, so any block in that tag counts toward its 24.
        quests.add(Quest.craftItem("craft_furnace", "Craft a furnace", "minecraft:furnace", 1, 1));
        // collectItem names only an item id, such as minecraft:charcoal. It does not name a
        // furnace or recipe, so the entry does not say how the item must be obtained.
        quests.add(Quest.collectItem("collect_charcoal", "Make 4 charcoal", "minecraft:charcoal", 4, 1));

        // ===== 3. Ore Discovery: Raw Materials =====
        quests.add(Quest.mineBlockTag("collect_coal", "Mine 4 coal ore", "minecraft:coal_ores", 4, 1));
        // The ore entries use vanilla ore tags such as iron_ores and coal_ores, which group the
        // stone and deepslate variants of each ore under one target.
        quests.add(Quest.mineBlockTag("collect_raw_iron", "Mine 4 iron ore", "minecraft:iron_ores", 4, 1));

        // ===== 4. Essential Gear & Crafting =====
        quests.add(Quest.craftItem("craft_shield", "Make a shield", "minecraft:shield", 1, 1));
        quests.add(Quest.craftItem("craft_chest", "Build a chest", "minecraft:chest", 1, 1));
        quests.add(Quest.craftItem("craft_barrel", "Make a barrel", "minecraft:barrel", 1, 1));
        quests.add(Quest.craftItem("craft_campfire", "Make a campfire", "minecraft:campfire", 1, 1));
        // Its id begins with craft_, but this entry is built with collectItem. The kind of
        // objective comes from the factory called, not from the id text.
        quests.add(Quest.collectItem("craft_torches", "Make 8 torches", "minecraft:torch", 8, 1));

        // ===== 5. Early Farming: Seeds & Basic Food =====
        quests.add(Quest.collectItem("collect_wheat_seeds", "Collect 8 wheat seeds", "minecraft:wheat_seeds", 8, 1));
        quests.add(Quest.collectItem("collect_wheat", "Harvest 12 wheat", "minecraft:wheat", 12, 1));
        quests.add(Quest.collectItem("collect_bread", "Bake 5 bread", "minecraft:bread", 5, 1));
        quests.add(Quest.collectItem("collect_carrots", "Collect 8 carrots", "minecraft:carrot", 8, 1));
        quests.add(Quest.collectItem("collect_potatoes", "Collect 8 potatoes", "minecraft:potato", 8, 1));
        quests.add(Quest.collectItem("collect_baked_potatoes", "Bake 8 potatoes", "minecraft:baked_potato", 8, 1));

        // ===== 6. Water Access =====
        quests.add(Quest.collectItem("collect_water_bucket", "Fill a water bucket", "minecraft:water_bucket", 1, 2));

        // ===== 7. Iron Age: Smelting & Tools =====
        quests.add(Quest.collectItem("collect_iron_ingots", "Smelt 8 iron ingots", "minecraft:iron_ingot", 8, 2));
        quests.add(Quest.craftItem("craft_iron_sword", "Make an iron sword", "minecraft:iron_sword", 1, 1));
        quests.add(Quest.craftItem("craft_iron_pickaxe", "Make an iron pickaxe", "minecraft:iron_pickaxe", 1, 2));
        quests.add(Quest.craftItem("craft_iron_chestplate", "Make an iron chestplate", "minecraft:iron_chestplate", 1, 2));

        // ===== 8. Utility Items: Beds & Vehicles =====
        quests.add(Quest.craftItemTag("craft_bed", "Make a bed", "minecraft:beds", 1, 2));
        quests.add(Quest.craftItemTag("craft_boat", "Build a boat", "minecraft:boats", 1, 1));

        // ===== 9. Fishing Adventures =====
        quests.add(Quest.craftItem("craft_fishing_rod", "Make a fishing rod", "minecraft:fishing_rod", 1, 1));
        quests.add(Quest.collectItem("collect_cod", "Catch 5 cod", "minecraft:cod", 5, 1));

        // ===== 10. Navigation & Exploration Tools =====
        quests.add(Quest.craftItem("craft_compass", "Make a compass", "minecraft:compass", 1, 2));
        quests.add(Quest.craftItem("craft_clock", "Make a clock", "minecraft:clock", 1, 2));
        quests.add(Quest.craftItem("craft_map", "Make a map", "minecraft:map", 1, 2));
        quests.add(Quest.collectItem("collect_saddle", "Find a saddle", "minecraft:saddle", 1, 3));

        // ===== 11. Mob Hunting: Common Mobs =====
        quests.add(Quest.killMob("kill_zombies", "Clear out 2 zombies", "minecraft:zombie", 2, 1));
        quests.add(Quest.killMob("kill_skeletons", "Rattle 2 skeletons", "minecraft:skeleton", 2, 1));
        quests.add(Quest.killMob("kill_spiders", "Clear out 2 spiders", "minecraft:spider", 2, 1));
        quests.add(Quest.killMob("kill_creeper", "Survive 1 creeper", "minecraft:creeper", 1, 1));

        // ===== 12. Mob Drops & Resources =====
        quests.add(Quest.collectItem("collect_bones", "Collect 8 bones", "minecraft:bone", 8, 1));
        quests.add(Quest.collectItem("collect_string", "Collect 8 string", "minecraft:string", 8, 1));

        // ===== 13. Combat Upgrades =====
        quests.add(Quest.craftItem("craft_bow", "Make a bow", "minecraft:bow", 1, 2));
        // Amounts are not capped by stack size here; the arrow goal asks for 32 and the glass goal
        // later asks for 32 as well.
        quests.add(Quest.collectItem("collect_arrows", "Make 32 arrows", "minecraft:arrow", 32, 2));
        quests.add(Quest.killMob("kill_witch", "Defeat a witch", "minecraft:witch", 1, 3));

        // ===== 14. More Ore Discovery =====
        quests.add(Quest.mineBlockTag("collect_copper", "Mine 4 copper ore", "minecraft:copper_ores", 4, 1));
        quests.add(Quest.collectItem("collect_redstone", "Collect 12 redstone dust", "minecraft:redstone", 12, 1));
        quests.add(Quest.collectItem("collect_lapis", "Collect 8 lapis lazuli", "minecraft:lapis_lazuli", 8, 1));
        quests.add(Quest.collectItem("collect_gold_ingots", "Smelt 4 gold ingots", "minecraft:gold_ingot", 4, 2));

        // ===== 15. Deepslate & Caves =====
        quests.add(Quest.mineBlock("mine_deepslate", "Mine 16 deepslate", "minecraft:deepslate", 16, 1));
        quests.add(Quest.collectItem("collect_amethyst_shard", "Find an amethyst shard", "minecraft:amethyst_shard", 1, 2));

        // ===== 16. Building & Decoration =====
        quests.add(Quest.collectItem("collect_glass", "Smelt 32 glass", "minecraft:glass", 32, 2));
        quests.add(Quest.craftItem("craft_lantern", "Make a lantern", "minecraft:lantern", 1, 1));
        quests.add(Quest.craftItem("craft_flower_pot", "Make a flower pot", "minecraft:flower_pot", 1, 1));
        quests.add(Quest.craftItem("craft_painting", "Make a painting", "minecraft:painting", 1, 1));
        quests.add(Quest.craftItem("craft_oak_sign", "Make an oak sign", "minecraft:oak_sign", 1, 1));
        // The amount for glass panes is 16, but its display text gives no number, so the target is
        // stated only in the amount argument.
        quests.add(Quest.craftItem("craft_glass_panes", "Make glass panes", "minecraft:glass_pane", 16, 1));

        // ===== 17. Enchanting & Advanced Tools =====
        quests.add(Quest.craftItem("craft_anvil", "Make an anvil", "minecraft:anvil", 1, 3));
        // The enchanting section carries larger final values than most earlier entries: 3 for the
        // anvil, and 5 for the table and for the 15 bookshelves.
        quests.add(Quest.craftItem("craft_enchanting_table", "Make an enchanting table", "minecraft:enchanting_table", 1, 5));
        quests.add(Quest.collectItem("collect_bookshelves", "Gather 15 bookshelves", "minecraft:bookshelf", 15, 5));

        // ===== 18. Nether Tier 1: Exploration =====
        quests.add(Quest.collectItem("collect_netherrack", "Gather 32 netherrack", "minecraft:netherrack", 32, 1));
        quests.add(Quest.collectItem("collect_blackstone", "Collect 16 blackstone", "minecraft:blackstone", 16, 1));
        quests.add(Quest.collectItem("collect_basalt", "Collect 16 basalt", "minecraft:basalt", 16, 1));
        quests.add(Quest.collectItem("collect_quartz", "Collect 12 quartz", "minecraft:quartz", 12, 2));
        quests.add(Quest.collectItem("collect_glowstone_dust", "Collect 8 glowstone dust", "minecraft:glowstone_dust", 8, 2));
        quests.add(Quest.collectItem("collect_magma_cream", "Collect magma cream", "minecraft:magma_cream", 1, 2));

        // ===== 19. Blaze Hunting =====
        quests.add(Quest.killMob("kill_blaze", "Defeat a blaze", "minecraft:blaze", 1, 2));
        quests.add(Quest.collectItem("collect_blaze_powder", "Make blaze powder", "minecraft:blaze_powder", 2, 2));

        // ===== 20. Brewing & Potions =====
        quests.add(Quest.craftItem("craft_brewing_stand", "Make a brewing stand", "minecraft:brewing_stand", 1, 3));

        // ===== 21. Ghast Hunting =====
        quests.add(Quest.killMob("kill_ghast", "Defeat a ghast", "minecraft:ghast", 1, 3));
        // The ghast tear entry passes 4 as its final argument, above the 3 used for the ghast kill
        // just before it.
        quests.add(Quest.collectItem("collect_ghast_tear", "Collect a ghast tear", "minecraft:ghast_tear", 1, 4));

        // ===== 22. Advanced Nether Resources =====
        quests.add(Quest.collectItem("collect_crying_obsidian", "Find crying obsidian", "minecraft:crying_obsidian", 1, 2));
        quests.add(Quest.collectItem("collect_ancient_debris", "Find ancient debris", "minecraft:ancient_debris", 1, 5));
        quests.add(Quest.collectItem("collect_netherite_scrap", "Smelt netherite scrap", "minecraft:netherite_scrap", 1, 5));
        // The last entry is also a collectItem despite its craft_ id. It carries the list's
        // highest final value, 6, and closes the questline.
        quests.add(Quest.collectItem("craft_netherite_ingot", "Make a netherite ingot", "minecraft:netherite_ingot", 1, 6));

        // Returns the new mutable list itself. Callers may add to it or reorder it, which affects
        // only this one copy.
        return quests;
    }

    /**
     * Builds the daily pool in the same five-argument form as defaultQuests, again as a new
     * ArrayList per call. Every id starts with daily_, so daily ids never collide with main-line
     * ids. Many entries repeat main-line goals with smaller amounts: torches stay at 8, but bread
     * drops from 5 to 2 and deepslate from 16 to 8.
     */
    public static List<Quest> defaultDailyQuests() {
        List<Quest> quests = new ArrayList<>();
        // ===== Gathering: Wood & Stone =====
        quests.add(Quest.mineBlockTag("daily_chop_logs", "Chop 6 logs", "minecraft:logs", 6, 1));
        // Like the main-line stone goal, this counts any block in the stone_ore_replaceables tag.
        // The cobblestone goal further down instead collects the minecraft:cobblestone item, so
        // the two measure different things.
        quests.add(Quest.mineBlockTag("daily_mine_stone", "Mine 20 stone", "minecraft:stone_ore_replaceables", 20, 1));
        quests.add(Quest.collectItem("daily_make_torches", "Make 8 torches", "minecraft:torch", 8, 1));

        // ===== Farming: Crops & Food =====
        quests.add(Quest.collectItem("daily_bake_bread", "Bake 2 bread", "minecraft:bread", 2, 1));
        quests.add(Quest.collectItem("daily_collect_wheat", "Collect 6 wheat", "minecraft:wheat", 6, 1));
        quests.add(Quest.collectItem("daily_collect_carrots", "Collect 6 carrots", "minecraft:carrot", 6, 1));
        quests.add(Quest.collectItem("daily_collect_potatoes", "Collect 6 potatoes", "minecraft:potato", 6, 1));
        quests.add(Quest.collectItem("daily_bake_potatoes", "Bake 3 potatoes", "minecraft:baked_potato", 3, 1));
        quests.add(Quest.collectItem("daily_collect_wheat_seeds", "Collect 8 wheat seeds", "minecraft:wheat_seeds", 8, 1));

        // ===== Mining: Ores & Resources =====
        quests.add(Quest.collectItem("daily_smelt_iron", "Smelt 3 iron ingots", "minecraft:iron_ingot", 3, 1));
        // The daily ore goals reuse the same ore tags as the main line at smaller amounts: 3 coal
        // ore here against 4 there.
        quests.add(Quest.mineBlockTag("daily_mine_coal", "Mine 3 coal ore", "minecraft:coal_ores", 3, 1));
        quests.add(Quest.mineBlockTag("daily_mine_copper", "Mine 3 copper ore", "minecraft:copper_ores", 3, 1));
        quests.add(Quest.collectItem("daily_collect_redstone", "Collect 6 redstone dust", "minecraft:redstone", 6, 1));
        quests.add(Quest.collectItem("daily_collect_lapis", "Collect 3 lapis lazuli", "minecraft:lapis_lazuli", 3, 1));
        // The display text "Craft ladders" gives no number, while the amount passed is 3.
        quests.add(Quest.craftItem("daily_craft_ladder", "Craft ladders", "minecraft:ladder", 3, 1));

        // ===== Crafting: Blocks & Items =====
        quests.add(Quest.craftItem("daily_craft_chest", "Craft a chest", "minecraft:chest", 1, 1));
        quests.add(Quest.craftItem("daily_craft_barrel", "Craft a barrel", "minecraft:barrel", 1, 1));
        quests.add(Quest.craftItem("daily_craft_campfire", "Craft a campfire", "minecraft:campfire", 1, 1));
        quests.add(Quest.craftItem("daily_craft_lantern", "Craft a lantern", "minecraft:lantern", 1, 1));
        quests.add(Quest.craftItem("daily_craft_flower_pot", "Craft a flower pot", "minecraft:flower_pot", 1, 1));
        quests.add(Quest.craftItem("daily_craft_painting", "Craft a painting", "minecraft:painting", 1, 1));

        // ===== Combat: Mob Hunting =====
        quests.add(Quest.killMob("daily_kill_zombies", "Defeat 2 zombies", "minecraft:zombie", 2, 1));
        quests.add(Quest.killMob("daily_kill_skeletons", "Defeat 2 skeletons", "minecraft:skeleton", 2, 1));
        quests.add(Quest.killMob("daily_kill_spider", "Defeat a spider", "minecraft:spider", 1, 1));
        quests.add(Quest.killMob("daily_kill_creeper", "Defeat a creeper", "minecraft:creeper", 1, 1));

        // ===== Mob Drops: Materials =====
        quests.add(Quest.collectItem("daily_collect_bones", "Collect 4 bones", "minecraft:bone", 4, 1));
        quests.add(Quest.collectItem("daily_collect_string", "Collect 4 string", "minecraft:string", 4, 1));
        quests.add(Quest.collectItem("daily_collect_rotten_flesh", "Collect 4 rotten flesh", "minecraft:rotten_flesh", 4, 1));

        // ===== Basic Resources: Dirt & More =====
        quests.add(Quest.collectItem("daily_collect_dirt", "Collect 16 dirt", "minecraft:dirt", 16, 1));
        quests.add(Quest.collectItem("daily_collect_cobblestone", "Collect 16 cobblestone", "minecraft:cobblestone", 16, 1));
        quests.add(Quest.collectItem("daily_collect_apples", "Collect 4 apples", "minecraft:apple", 4, 1));
        quests.add(Quest.collectItem("daily_collect_sticks", "Collect 16 sticks", "minecraft:stick", 16, 1));

        // ===== Water & Liquids =====
        quests.add(Quest.collectItem("daily_collect_milk", "Fill a milk bucket", "minecraft:milk_bucket", 1, 1));

        // ===== Fishing =====
        quests.add(Quest.collectItem("daily_collect_cod", "Catch 3 cod", "minecraft:cod", 3, 1));
        quests.add(Quest.collectItem("daily_collect_salmon", "Catch 3 salmon", "minecraft:salmon", 3, 1));

        // ===== Navigation Tools =====
        quests.add(Quest.craftItem("daily_craft_compass", "Craft a compass", "minecraft:compass", 1, 2));
        quests.add(Quest.craftItem("daily_craft_map", "Craft a map", "minecraft:map", 1, 2));

        // ===== Deepslate & Caves =====
        quests.add(Quest.collectItem("daily_collect_gold", "Collect 2 gold ingots", "minecraft:gold_ingot", 2, 1));
        // Keeps mineBlock for deepslate, so this daily entry targets the one block id rather than
        // a tag, at half the main-line amount.
        quests.add(Quest.mineBlock("daily_mine_deepslate", "Mine 8 deepslate", "minecraft:deepslate", 8, 1));
        quests.add(Quest.collectItem("daily_collect_amethyst", "Find an amethyst shard", "minecraft:amethyst_shard", 1, 2));

        // ===== Glass & Building =====
        quests.add(Quest.collectItem("daily_collect_glass", "Smelt 8 glass", "minecraft:glass", 8, 1));
        quests.add(Quest.collectItem("daily_collect_bricks", "Make 8 bricks", "minecraft:brick", 8, 1));
        quests.add(Quest.craftItem("daily_craft_oak_sign", "Craft an oak sign", "minecraft:oak_sign", 1, 1));

        // ===== Stone Tools: Mining Focus =====
        quests.add(Quest.craftItem("daily_craft_stone_pickaxe", "Craft a stone pickaxe", "minecraft:stone_pickaxe", 1, 1));
        quests.add(Quest.craftItem("daily_craft_stone_axe", "Craft a stone axe", "minecraft:stone_axe", 1, 1));
        quests.add(Quest.craftItem("daily_craft_stone_shovel", "Craft a stone shovel", "minecraft:stone_shovel", 1, 1));

        // ===== Early Essentials =====
        quests.add(Quest.craftItem("daily_craft_furnace", "Craft a furnace", "minecraft:furnace", 1, 1));
        quests.add(Quest.collectItem("daily_collect_charcoal", "Collect 4 charcoal", "minecraft:charcoal", 4, 1));

        // ===== Basic Combat Tools =====
        quests.add(Quest.craftItem("daily_craft_bow", "Craft a bow", "minecraft:bow", 1, 1));
        quests.add(Quest.collectItem("daily_collect_arrows", "Make 16 arrows", "minecraft:arrow", 16, 1));

        // ===== Challenging Mobs =====
        quests.add(Quest.killMob("daily_kill_witch", "Defeat a witch", "minecraft:witch", 1, 2));

        // ===== Animal Husbandry =====
        quests.add(Quest.collectItem("daily_collect_white_wool", "Collect 6 white wool", "minecraft:white_wool", 6, 1));
        // The animal entries name single item ids; white wool, for example, means only
        // minecraft:white_wool and not other colours.
        quests.add(Quest.collectItem("daily_collect_eggs", "Collect 3 eggs", "minecraft:egg", 3, 1));
        quests.add(Quest.collectItem("daily_collect_leather", "Collect 2 leather", "minecraft:leather", 2, 1));
        quests.add(Quest.collectItem("daily_collect_feathers", "Collect 4 feathers", "minecraft:feather", 4, 1));

        // ===== Special Resources: Unique Items =====
        quests.add(Quest.collectItem("daily_collect_ink_sac", "Collect an ink sac", "minecraft:ink_sac", 1, 1));
        quests.add(Quest.collectItem("daily_collect_sugar_cane", "Collect 6 sugar cane", "minecraft:sugar_cane", 6, 1));
        quests.add(Quest.collectItem("daily_collect_cookies", "Bake 8 cookies", "minecraft:cookie", 8, 1));
        quests.add(Quest.collectItem("daily_collect_clay_ball", "Collect 8 clay balls", "minecraft:clay_ball", 8, 1));
        // The bookshelf appears here as a craftItem of 1, while the main line collects 15
        // bookshelves with collectItem.
        quests.add(Quest.craftItem("daily_craft_bookshelf", "Craft a bookshelf", "minecraft:bookshelf", 1, 1));

        // ===== Nether Quick Wins =====
        quests.add(Quest.collectItem("daily_collect_netherrack", "Collect 16 netherrack", "minecraft:netherrack", 16, 1));
        // The Nether quick wins all pass 1 as their final argument, lower than the 2 used for
        // quartz and glowstone dust in the main line.
        quests.add(Quest.collectItem("daily_collect_quartz", "Collect 8 quartz", "minecraft:quartz", 8, 1));
        quests.add(Quest.collectItem("daily_collect_glowstone", "Collect 4 glowstone dust", "minecraft:glowstone_dust", 4, 1));

        // ===== Advanced Daily Challenges =====
        quests.add(Quest.killMob("daily_kill_blaze", "Defeat a blaze", "minecraft:blaze", 1, 2));
        quests.add(Quest.collectItem("daily_collect_blaze_powder", "Make 2 blaze powder", "minecraft:blaze_powder", 2, 2));
        // The brewing stand, ghast and ghast tear entries pass 3, the largest final value in the
        // daily pool. Every other daily entry passes 1 or 2.
        quests.add(Quest.craftItem("daily_craft_brewing_stand", "Craft a brewing stand", "minecraft:brewing_stand", 1, 3));
        quests.add(Quest.killMob("daily_kill_ghast", "Defeat a ghast", "minecraft:ghast", 1, 3));
        quests.add(Quest.collectItem("daily_collect_ghast_tear", "Collect a ghast tear", "minecraft:ghast_tear", 1, 3));

        // ===== Advanced Materials =====
        quests.add(Quest.collectItem("daily_collect_crying_obsidian", "Collect crying obsidian", "minecraft:crying_obsidian", 1, 2));
        quests.add(Quest.collectItem("daily_collect_blackstone", "Collect 12 blackstone", "minecraft:blackstone", 12, 1));
        quests.add(Quest.collectItem("daily_collect_basalt", "Collect 12 basalt", "minecraft:basalt", 12, 1));
        quests.add(Quest.collectItem("daily_collect_magma_cream", "Collect magma cream", "minecraft:magma_cream", 1, 2));

        // Returns a new mutable list of 72 entries; edits by a caller touch only this copy.
        return quests;
    }

    /**
     * Daily settings: quests-per-day is a count (default 5) taken from a pool that holds 72
     * entries by default, and reward-chunks defaults to 1. The class only holds these values and
     * does no picking itself.
     */
    public static class DailyConfig {
        public boolean enabled = true;
        @SerializedName("quests-per-day") public int questsPerDay = 5;
        @SerializedName("reward-chunks") public int rewardChunks = 1;
        /**
         * A pool separate from the main questline. A quests array under daily in the file replaces
         * this entire default pool.
         */
        public List<Quest> quests = defaultDailyQuests();
    }

    /**
     * Chat and title templates written with &-prefixed colour and format codes such as &a and &l,
     * with placeholders in braces. Each template uses its own set: expanded expects {direction},
     * {chunks} and {pending}, while chunk-opened expects {x}, {z} and {pending}.
     */
    public static class MessageConfig {
        @SerializedName("quest-completed") public String questCompleted = "&a{player} completed: &f{quest} &7-> &b+{chunks} chunk";
        @SerializedName("completion-title") public String completionTitle = "&aQuest complete!";
        @SerializedName("completion-subtitle") public String completionSubtitle = "&b+{chunks} expansion chunk";
        /**
         * The only boolean among the message settings; it defaults to false.
         */
        @SerializedName("show-title-on-completion") public boolean showTitleOnCompletion = false;
        @SerializedName("all-quests-completed") public String allQuestsCompleted = "&dAll goals complete. &fBeautiful run!";
        @SerializedName("quest-progress") public String questProgress = "&bOnechunk &7| &f{quest}: &a{progress}&7/&a{amount}";
        @SerializedName("quest-started") public String questStarted = "&bNew goal: &f{quest}";
        @SerializedName("border-updated") public String borderUpdated = "&a* The world stretches wider. &b{chunks} chunks open.";
        @SerializedName("welcome-title") public String welcomeTitle = "&b&lOnechunk";
        @SerializedName("welcome-subtitle") public String welcomeSubtitle = "&fOne tiny chunk. &bA whole world waiting.";
        @SerializedName("welcome-chat") public String welcomeChat = "&b&lOnechunk &8>> &fWelcome! &7One chunk, cozy goals, big adventure.";
        @SerializedName("advancement-reward") public String advancementReward = "&dAdvancement: &f{advancement} &7-> &b+{chunks} chunk";
        @SerializedName("questline-completed") public String questlineCompleted = "&6&lFree the End! &fChallenge complete. &aThe whole world is open.";
        /**
         * chunks-added is the only template with a {reason} placeholder, alongside {chunks}.
         */
        @SerializedName("chunks-added") public String chunksAdded = "&b+{chunks} Chunk Expander &7for &f{reason}&7. Hold it, aim at a locked chunk, right-click.";
        @SerializedName("expanded") public String expanded = "&aExpanded {direction}: &f{chunks} chunk. &7Ready: &b{pending}";
        @SerializedName("chunk-opened") public String chunkOpened = "&aChunk opened: &f{x}, {z} &7Ready: &b{pending}";
        /**
         * The failure and no-pending messages have no placeholders, so they read the same every
         * time.
         */
        @SerializedName("chunk-open-failed") public String chunkOpenFailed = "&cAim at a locked neighboring chunk.";
        @SerializedName("no-pending-chunks") public String noPendingChunks = "&cNo chunks ready yet. &7Complete a goal first.";
        @SerializedName("daily-started") public String dailyStarted = "&eDaily goals refreshed! &7Use &f/onechunk quest &7to peek.";
        @SerializedName("daily-completed") public String dailyCompleted = "&e{player} finished daily: &f{quest} &7-> &b+{chunks} chunk";
    }

    /**
     * Each string is a sound event id in namespace:path form. One volume, one pitch and one
     * enabled switch cover the whole set.
     */
    public static class SoundConfig {
        public boolean enabled = true;
        /**
         * welcome has no SerializedName, so its JSON key is the field name itself. reload names
         * its key explicitly, with the same spelling as the field.
         */
        public String welcome = "minecraft:block.beacon.activate";
        @SerializedName("quest-progress") public String questProgress = "minecraft:block.note_block.hat";
        @SerializedName("quest-completed") public String questCompleted = "minecraft:entity.player.levelup";
        @SerializedName("quest-started") public String questStarted = "minecraft:block.note_block.pling";
        @SerializedName("all-quests-completed") public String allQuestsCompleted = "minecraft:ui.toast.challenge_complete";
        @SerializedName("admin-action") public String adminAction = "minecraft:block.note_block.chime";
        @SerializedName("reload") public String reload = "minecraft:block.amethyst_block.chime";
        /**
         * The advancement sound is the same levelup id as quest-completed, and questline-completed
         * below shares the challenge-complete id with all-quests-completed.
         */
        @SerializedName("advancement-reward") public String advancementReward = "minecraft:entity.player.levelup";
        @SerializedName("questline-completed") public String questlineCompleted = "minecraft:ui.toast.challenge_complete";
        public float volume = 0.8F;
        public float pitch = 1.0F;
    }

    /**
     * Two kinds of advancement reward: rewardChunks is one flat integer defaulting to 0, while
     * specialRewards maps individual advancement ids to their own integers.
     */
    public static class AdvancementConfig {
        public boolean enabled = true;
        @SerializedName("reward-chunks") public int rewardChunks = 0;
        /**
         * Keys are advancement ids such as minecraft:story/mine_stone, and values are whole
         * numbers. The eight defaults sum to 1+1+2+2+4+3+7+4 = 24.
         */
        @SerializedName("special-rewards") public Map<String, Integer> specialRewards = defaultSpecialRewards();

        /**
         * A LinkedHashMap keeps insertion order, so iteration and Gson output list the
         * advancements in the order written here. Calling put again with an existing key would
         * overwrite its value rather than add a second entry, and each call builds a new map.
         */
        private static Map<String, Integer> defaultSpecialRewards() {
            Map<String, Integer> rewards = new LinkedHashMap<>();
            rewards.put("minecraft:story/mine_stone", 1);
            rewards.put("minecraft:story/upgrade_tools", 1);
            rewards.put("minecraft:story/smelt_iron", 2);
            rewards.put("minecraft:story/iron_tools", 2);
            rewards.put("minecraft:story/mine_diamond", 4);
            rewards.put("minecraft:story/form_obsidian", 3);
            rewards.put("minecraft:story/enter_the_nether", 7);
            rewards.put("minecraft:nether/obtain_blaze_rod", 4);
            return rewards;
        }
    }
}
