// Stand-in for Minecraft's Heightmap (class_2902): per column, the Y above the highest non-air block.
package net.minecraft;

import java.util.Set;

public class class_2902 {
    private final class_2818 chunk;
    private final int[] heights = new int[256];

    class_2902(class_2818 chunk) {
        this.chunk = chunk;
    }

    public static void method_16684(class_2818 chunk, Set<class_2903> types) {
        types.forEach(type -> chunk.heightmap(type).recompute());
    }

    int get(int localX, int localZ) {
        return heights[(localZ << 4) | localX];
    }

    private void recompute() {
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                recompute(localX, localZ);
            }
        }
    }

    /**
     * Any non-air block counts for every type here; Minecraft gives each type its own test.
     */
    void update(int localX, int y, int localZ, class_2680 state) {
        int height = get(localX, localZ);
        if (!state.method_26215() && y >= height) {
            heights[(localZ << 4) | localX] = y + 1;
        } else if (state.method_26215() && y == height - 1) {
            recompute(localX, localZ);
        }
    }

    private void recompute(int localX, int localZ) {
        int bottom = chunk.bottomY();
        int x = chunk.method_12004().method_8326() + localX;
        int z = chunk.method_12004().method_8328() + localZ;
        class_2338.class_2339 pos = new class_2338.class_2339();
        int y = bottom + chunk.method_12006().length * 16 - 1;
        while (y >= bottom && chunk.method_8320(pos.method_10103(x, y, z)).method_26215()) {
            y--;
        }
        heights[(localZ << 4) | localX] = y + 1;
    }

    // [Type]
    public enum class_2903 {
        field_13203
    }
}
