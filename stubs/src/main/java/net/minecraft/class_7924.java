// Stand-in for Minecraft's RegistryKeys (class_7924): the keys of the registries Onechunk reads.
package net.minecraft;

public final class class_7924 {
    public static final class_5321<class_2378<class_1792>> field_41197 = key("item");
    public static final class_5321<class_2378<class_2248>> field_41254 = key("block");
    public static final class_5321<class_2378<class_1959>> field_41236 = key("worldgen/biome");

    private class_7924() {
    }

    private static <T> class_5321<class_2378<T>> key(String path) {
        return new class_5321<>(class_2960.method_60655("minecraft", "root"), class_2960.method_60655("minecraft", path));
    }
}
