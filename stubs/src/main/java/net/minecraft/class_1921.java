// Stand-in for Minecraft's RenderLayer (class_1921): only the lines layer.
package net.minecraft;

public final class class_1921 {
    private static final class_1921 LINES = new class_1921();

    private class_1921() {
    }

    public static class_1921 method_23594() {
        return LINES;
    }
}
