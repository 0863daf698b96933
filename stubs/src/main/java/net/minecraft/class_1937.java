// Stand-in for Minecraft's World (class_1937): a dimension's key, height range and blocks.
package net.minecraft;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = dimension("overworld");
    public static final class_5321<class_1937> field_25180 = dimension("the_nether");

    private final class_5321<class_1937> key;
    private final int bottomY;
    private final int height;

    protected class_1937(class_5321<class_1937> key, int bottomY, int height) {
        this.key = key;
        this.bottomY = bottomY;
        this.height = height;
    }

    private static class_5321<class_1937> dimension(String path) {
        return new class_5321<>(class_2960.method_60655("minecraft", "dimension"), class_2960.method_60655("minecraft", path));
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    public abstract boolean method_8608();

    public abstract class_2680 method_8320(class_2338 pos);

    public int method_31607() {
        return bottomY;
    }

    public int method_31605() {
        return height;
    }
}
