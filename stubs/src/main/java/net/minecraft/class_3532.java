// Stand-in for Minecraft's MathHelper (class_3532): clamp and floor.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }
}
