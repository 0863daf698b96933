// Stand-in for Minecraft's Formatting (class_124): the '&' codes, colours 0-9 a-f, styles k-o and reset r.
package net.minecraft;

public enum class_124 {
    BLACK('0', true),
    DARK_BLUE('1', true),
    DARK_GREEN('2', true),
    DARK_AQUA('3', true),
    DARK_RED('4', true),
    DARK_PURPLE('5', true),
    GOLD('6', true),
    GRAY('7', true),
    DARK_GRAY('8', true),
    BLUE('9', true),
    GREEN('a', true),
    AQUA('b', true),
    RED('c', true),
    LIGHT_PURPLE('d', true),
    YELLOW('e', true),
    WHITE('f', true),
    OBFUSCATED('k', false),
    BOLD('l', false),
    STRIKETHROUGH('m', false),
    UNDERLINE('n', false),
    ITALIC('o', false),
    field_1070('r', false);

    private final char code;
    private final boolean color;

    class_124(char code, boolean color) {
        this.code = code;
        this.color = color;
    }

    public static class_124 method_544(char code) {
        char lower = Character.toLowerCase(code);
        for (class_124 formatting : values()) {
            if (formatting.code == lower) {
                return formatting;
            }
        }
        return null;
    }

    public boolean method_543() {
        return color;
    }
}
