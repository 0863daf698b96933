// Stand-in for Minecraft's DynamicRegistryManager (class_5455): the server's registries by key.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5455 implements class_7225.class_7874 {
    private final Map<class_2960, class_2378<?>> registries = new HashMap<>();

    public class_5455() {
        registries.put(class_7924.field_41197.method_29177(), class_7923.field_41178);
        registries.put(class_7924.field_41254.method_29177(), class_7923.field_41175);
        registries.put(class_7924.field_41236.method_29177(), new class_2378<class_1959>());
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> registryKey) {
        // A key other than the three put above gives null, where Minecraft throws.
        return (class_2378<E>) registries.get(registryKey.method_29177());
    }

    @Override
    public <T> class_7225.class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> registryKey) {
        return method_30530(registryKey);
    }
}
