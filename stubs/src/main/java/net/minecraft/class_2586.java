// Stand-in for Minecraft's BlockEntity (class_2586): the block entity of a block such as a chest, kept as its NBT.
package net.minecraft;

public class class_2586 {
    private final class_2338 pos;
    private final class_2680 state;
    private final class_2487 nbt;

    class_2586(class_2338 pos, class_2680 state, class_2487 nbt) {
        this.pos = pos;
        this.state = state;
        this.nbt = nbt;
    }

    // What it holds, with its id and position.
    public class_2487 method_38242(class_7225.class_7874 registries) {
        nbt.method_10582("id", String.valueOf(class_7923.field_41175.method_10221(state.method_26204())));
        nbt.method_10569("x", pos.method_10263());
        nbt.method_10569("y", pos.method_10264());
        nbt.method_10569("z", pos.method_10260());
        return nbt;
    }

    public static class_2338 method_38239(class_2487 nbt) {
        return new class_2338(nbt.method_10550("x"), nbt.method_10550("y"), nbt.method_10550("z"));
    }

    // Null when the block there is not the one the NBT names.
    public static class_2586 method_11005(class_2338 pos, class_2680 state, class_2487 nbt, class_7225.class_7874 registries) {
        class_2248 block = class_7923.field_41175.method_10223(class_2960.method_60654(nbt.method_10558("id")));
        return block != null && block.hasBlockEntity() && state.method_26204() == block ? new class_2586(pos.immutable(), state, nbt) : null;
    }

    class_2338 pos() {
        return pos;
    }
}
