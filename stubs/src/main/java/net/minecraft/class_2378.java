// Stand-in for Minecraft's Registry (class_2378): entries by id, ids by entry, and tags.
package net.minecraft;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2378<T> implements class_7225.class_7226<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();
    private final Map<class_2960, Set<T>> tags = new HashMap<>();

    public boolean method_10250(class_2960 id) {
        return entries.containsKey(id);
    }

    @Override
    public T method_10223(class_2960 id) {
        return entries.get(id);
    }

    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }

    /**
     * A repeated id silently replaces the entry here, where Minecraft throws on a duplicate key.
     */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.entries.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    void tag(String tagId, Set<T> members) {
        tags.put(class_2960.method_60654(tagId), members);
    }

    boolean isIn(T entry, class_6862<T> tag) {
        return tags.getOrDefault(tag.id(), Set.of()).contains(entry);
    }
}
