// Stand-in for Minecraft's TagKey (class_6862): a named tag within one registry.
package net.minecraft;

import java.util.Objects;

public final class class_6862<T> {
    private final class_5321<? extends class_2378<T>> registry;
    private final class_2960 id;

    private class_6862(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        this.registry = registry;
        this.id = id;
    }

    /**
     * Minecraft interns tag keys, but here each call makes a new one, so compare them with equals.
     */
    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    class_2960 id() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_6862<?> tag && tag.registry == registry && tag.id.equals(id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registry, id);
    }
}
