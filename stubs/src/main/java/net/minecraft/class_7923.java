// Stand-in for Minecraft's Registries (class_7923): the vanilla blocks, items, entity types and sounds
// that Onechunk and the stand-in world name, and the item tags minecraft:beds and minecraft:boats.
package net.minecraft;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class class_7923 {
    /**
     * A missing id gives null from these registries, where Minecraft's defaulted block and item
     * registries fall back to air.
     */
    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_2248> field_41175 = new class_2378<>();
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>();
    public static final class_2378<class_3414> field_41172 = new class_2378<>();

    private static final List<String> BLOCKS = List.of(
        "air", "bedrock", "dirt", "grass_block", "netherrack", "stone", "granite", "diorite", "andesite", "tuff",
        "deepslate", "cobblestone", "coal_ore", "deepslate_coal_ore", "copper_ore", "deepslate_copper_ore",
        "iron_ore", "deepslate_iron_ore", "oak_log", "birch_log", "spruce_log", "crafting_table", "bookshelf",
        "glass", "blackstone", "basalt", "crying_obsidian", "ancient_debris"
    );
    private static final List<String> BLOCKS_WITH_ENTITIES = List.of("chest", "barrel", "furnace");
    private static final List<String> ITEMS = List.of(
        "amethyst_shard", "anvil", "apple", "arrow", "baked_potato", "blaze_powder", "bone", "bow",
        "bread", "brewing_stand", "brick", "campfire", "carrot", "charcoal", "clay_ball", "clock", "cod", "compass",
        "cookie", "egg", "enchanting_table", "feather", "fishing_rod", "flower_pot", "ghast_tear", "glass_pane",
        "glowstone_dust", "gold_ingot", "ink_sac", "iron_chestplate", "iron_ingot", "iron_pickaxe", "iron_sword",
        "ladder", "lantern", "lapis_lazuli", "leather", "magma_cream", "map", "milk_bucket", "netherite_ingot",
        "netherite_scrap", "oak_sign", "painting", "potato", "quartz", "redstone", "rotten_flesh", "saddle",
        "salmon", "shield", "stick", "stone_axe", "stone_pickaxe", "stone_shovel", "string", "sugar_cane", "torch",
        "water_bucket", "wheat", "wheat_seeds", "white_wool", "wooden_axe", "wooden_pickaxe", "wooden_shovel"
    );
    private static final List<String> BED_COLORS = List.of(
        "white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray", "light_gray", "cyan",
        "purple", "blue", "brown", "green", "red", "black"
    );
    private static final List<String> BOATS = List.of(
        "oak_boat", "spruce_boat", "birch_boat", "jungle_boat", "acacia_boat", "cherry_boat", "dark_oak_boat",
        "mangrove_boat", "bamboo_raft"
    );
    private static final List<String> ENTITY_TYPES = List.of(
        "player", "zombie", "skeleton", "spider", "creeper", "witch", "blaze", "ghast"
    );
    private static final List<String> SOUNDS = List.of(
        "block.beacon.activate", "block.note_block.hat", "entity.player.levelup", "block.note_block.pling",
        "ui.toast.challenge_complete", "block.note_block.chime", "block.amethyst_block.chime"
    );

    static {
        for (String name : BLOCKS) {
            class_2378.method_10230(field_41175, id(name), new class_2248(name.equals("air"), false));
            if (!name.equals("air")) {
                item(name);
            }
        }
        for (String name : BLOCKS_WITH_ENTITIES) {
            class_2378.method_10230(field_41175, id(name), new class_2248(false, true));
            item(name);
        }
        ITEMS.forEach(class_7923::item);
        Set<class_1792> beds = new HashSet<>();
        BED_COLORS.forEach(color -> beds.add(item(color + "_bed")));
        field_41178.tag("minecraft:beds", beds);
        Set<class_1792> boats = new HashSet<>();
        BOATS.forEach(boat -> boats.add(item(boat)));
        field_41178.tag("minecraft:boats", boats);
        ENTITY_TYPES.forEach(name -> class_2378.method_10230(field_41177, id(name), new class_1299<>()));
        SOUNDS.forEach(name -> class_2378.method_10230(field_41172, id(name), new class_3414()));
    }

    private class_7923() {
    }

    private static class_1792 item(String name) {
        // Every item gets default settings, so all stack to 64, including beds, boats, tools and
        // buckets, which stack to 1 in Minecraft.
        return class_2378.method_10230(field_41178, id(name), new class_1792(new class_1792.class_1793()));
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("minecraft", path);
    }
}
