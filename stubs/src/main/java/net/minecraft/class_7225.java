// Stand-in for Minecraft's RegistryWrapper (class_7225): read access to registries by their keys.
package net.minecraft;

public interface class_7225 {
    // [WrapperLookup]
    interface class_7874 {
        <T> class_7226<T> method_46762(class_5321<? extends class_2378<? extends T>> registryKey);
    }

    // [Impl] the entries of one registry
    interface class_7226<T> {
        T method_10223(class_2960 id);
    }
}
