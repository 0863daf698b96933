// Stand-in for Minecraft's NbtCompound (intermediary class_2487): named NBT values kept in insertion order.
package net.minecraft;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class class_2487 implements class_2520 {
    /** Values are Integer (int), String (string), int[] (int array) or class_2520 (list, compound). */
    private final Map<String, Object> entries = new LinkedHashMap<>();

    @Override
    public byte getType() {
        return 10;
    }

    /** putInt */
    public void method_10569(String key, int value) {
        entries.put(key, value);
    }

    /** putIntArray */
    public void method_10572(String key, List<Integer> value) {
        int[] array = new int[value.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = value.get(i);
        }
        entries.put(key, array);
    }

    /** put */
    public class_2520 method_10566(String key, class_2520 element) {
        Object previous = entries.put(key, Objects.requireNonNull(element, "element"));
        return previous instanceof class_2520 e ? e : null;
    }

    /** putString */
    public void method_10582(String key, String value) {
        entries.put(key, Objects.requireNonNull(value, "value"));
    }

    /** getInt */
    public int method_10550(String key) {
        return entries.get(key) instanceof Integer i ? i : 0;
    }

    /** getIntArray */
    public int[] method_10561(String key) {
        return entries.get(key) instanceof int[] a ? a.clone() : new int[0];
    }

    /** getString */
    public String method_10558(String key) {
        return entries.get(key) instanceof String s ? s : "";
    }

    /** getList */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.size() == 0 || list.elementType() == type)) {
            return list;
        }
        return new class_2499();
    }

    /** The entries in insertion order, for class_2507. */
    Map<String, Object> entries() {
        return Collections.unmodifiableMap(entries);
    }

    /** Stores an int array read by class_2507. */
    void putIntArray(String key, int[] value) {
        entries.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof class_2487 other) || entries.size() != other.entries.size()) {
            return false;
        }
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            if (!other.entries.containsKey(entry.getKey())
                    || !Objects.deepEquals(entry.getValue(), other.entries.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            Object value = entry.getValue();
            int valueHash = value instanceof int[] a ? Arrays.hashCode(a) : Objects.hashCode(value);
            hash += entry.getKey().hashCode() ^ valueHash;
        }
        return hash;
    }
}
