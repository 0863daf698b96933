// Stand-in for Minecraft's ServerAdvancementLoader (class_2989): the vanilla advancements Onechunk names, and the tab roots.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class class_2989 {
    private static final List<String> IDS = List.of(
        "story/root", "story/mine_stone", "story/upgrade_tools", "story/smelt_iron", "story/iron_tools",
        "story/mine_diamond", "story/form_obsidian", "story/enter_the_nether", "story/follow_ender_eye",
        "story/enter_the_end", "nether/root", "nether/obtain_blaze_rod", "end/root", "end/kill_dragon"
    );

    private final Map<class_2960, class_8779> entries = new LinkedHashMap<>();

    /**
     * Only these fourteen advancements exist, each given only a literal display title, where
     * Minecraft loads them from data packs with translated titles.
     */
    public class_2989() {
        for (String path : IDS) {
            class_2960 id = class_2960.method_60655("minecraft", path);
            entries.put(id, new class_8779(id, new class_161(Optional.of(new class_185(class_2561.method_43470(title(path)))))));
        }
    }

    // "story/mine_stone" is shown as "Mine Stone"
    private static String title(String path) {
        StringBuilder title = new StringBuilder();
        for (String word : path.substring(path.indexOf('/') + 1).split("_")) {
            title.append(title.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return title.toString();
    }

    public Collection<class_8779> method_12893() {
        return entries.values();
    }

    // Host: the advancement with this id, or null.
    public class_8779 get(class_2960 id) {
        return entries.get(id);
    }
}
