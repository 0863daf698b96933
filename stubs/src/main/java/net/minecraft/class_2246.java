// Stand-in for Minecraft's Blocks (class_2246): the vanilla blocks Onechunk names, from the block registry.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10340 = block("stone");
    public static final class_2248 field_10474 = block("granite");
    public static final class_2248 field_10508 = block("diorite");
    public static final class_2248 field_10115 = block("andesite");
    public static final class_2248 field_27165 = block("tuff");
    public static final class_2248 field_28888 = block("deepslate");
    public static final class_2248 field_10418 = block("coal_ore");
    public static final class_2248 field_29219 = block("deepslate_coal_ore");
    public static final class_2248 field_27120 = block("copper_ore");
    public static final class_2248 field_29221 = block("deepslate_copper_ore");
    public static final class_2248 field_10212 = block("iron_ore");
    public static final class_2248 field_29027 = block("deepslate_iron_ore");

    private class_2246() {
    }

    private static class_2248 block(String path) {
        return class_7923.field_41175.method_10223(class_2960.method_60655("minecraft", path));
    }
}
