// Stand-in for Minecraft's ChunkSection (class_2826): 16x16x16 block states, all air when new.
package net.minecraft;

import java.util.Arrays;

public class class_2826 {
    static final class_2680 AIR = class_7923.field_41175.method_10223(class_2960.method_60655("minecraft", "air")).method_9564();

    private final class_2680[] states = new class_2680[4096];

    /**
     * The biome registry is ignored and no biome data is kept.
     */
    public class_2826(class_2378<class_1959> biomes) {
        Arrays.fill(states, AIR);
    }

    class_2680 get(int x, int y, int z) {
        return states[(y << 8) | (z << 4) | x];
    }

    void set(int x, int y, int z, class_2680 state) {
        states[(y << 8) | (z << 4) | x] = state;
    }

    void fillLayer(int y, class_2680 state) {
        Arrays.fill(states, y << 8, (y + 1) << 8, state);
    }
}
