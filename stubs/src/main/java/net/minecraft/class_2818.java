// Stand-in for Minecraft's WorldChunk (class_2818): 16x16 columns of sections, block entities and heightmaps.
package net.minecraft;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class class_2818 {
    private final class_3218 world;
    private final class_1923 pos;
    private final class_2826[] sections;
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final Map<class_2902.class_2903, class_2902> heightmaps = new EnumMap<>(class_2902.class_2903.class);

    class_2818(class_3218 world, class_1923 pos) {
        this.world = world;
        this.pos = pos;
        this.sections = new class_2826[world.method_31605() >> 4];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new class_2826(world.method_30349().method_30530(class_7924.field_41236));
        }
        for (class_2902.class_2903 type : class_2902.class_2903.values()) {
            heightmaps.put(type, new class_2902(this));
        }
    }

    public class_1923 method_12004() {
        return pos;
    }

    public class_2826[] method_12006() {
        return sections;
    }

    public class_2680 method_8320(class_2338 pos) {
        int index = (pos.method_10264() - world.method_31607()) >> 4;
        if (index < 0 || index >= sections.length) {
            return class_2826.AIR;
        }
        return sections[index].get(pos.method_10263() & 15, pos.method_10264() & 15, pos.method_10260() & 15);
    }

    public Map<class_2338, class_2586> method_12214() {
        return blockEntities;
    }

    public void method_12007(class_2586 blockEntity) {
        // Stores the block entity without checking the block at its position, while Minecraft's
        // chunk skips one whose block has no block entity.
        blockEntities.put(blockEntity.pos(), blockEntity);
    }

    public void method_38289() {
        blockEntities.clear();
    }

    // The stand-in keeps every chunk in memory: there is nothing to save.
    public void method_12008(boolean needsSaving) {
    }

    // Sets a block as the world does: the block entity follows the block, the heightmaps stay current.
    void setBlockState(class_2338 pos, class_2680 state) {
        int index = (pos.method_10264() - world.method_31607()) >> 4;
        if (index < 0 || index >= sections.length) {
            return;
        }
        sections[index].set(pos.method_10263() & 15, pos.method_10264() & 15, pos.method_10260() & 15, state);
        class_2338 key = pos.immutable();
        blockEntities.remove(key);
        if (state.method_26204().hasBlockEntity()) {
            // The new block entity here starts with an empty NBT compound, while Minecraft creates
            // it through the block's own block entity type.
            blockEntities.put(key, new class_2586(key, state, new class_2487()));
        }
        heightmaps.values().forEach(heightmap -> heightmap.update(pos.method_10263() & 15, pos.method_10264(), pos.method_10260() & 15, state));
    }

    void fillLayer(int y, class_2680 state) {
        sections[(y - world.method_31607()) >> 4].fillLayer(y & 15, state);
    }

    class_2902 heightmap(class_2902.class_2903 type) {
        return heightmaps.get(type);
    }

    int bottomY() {
        return world.method_31607();
    }
}
