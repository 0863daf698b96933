// Stand-in for Minecraft's ChunkSectionPos (class_4076): block coordinate to chunk coordinate.
package net.minecraft;

public final class class_4076 {
    private class_4076() {
    }

    public static int method_32204(double coordinate) {
        return class_3532.method_15357(coordinate) >> 4;
    }

    public static int method_18675(int coordinate) {
        return coordinate >> 4;
    }
}
