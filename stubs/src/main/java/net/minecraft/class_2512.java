// Stand-in for Minecraft's NbtHelper (class_2512): a block state to NBT (its block id) and back.
package net.minecraft;

public final class class_2512 {
    private class_2512() {
    }

    public static class_2487 method_10686(class_2680 state) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("Name", state.toString());
        return nbt;
    }

    public static class_2680 method_10681(class_7225.class_7226<class_2248> blocks, class_2487 nbt) {
        class_2248 block = blocks.method_10223(class_2960.method_60654(nbt.method_10558("Name")));
        return block == null ? class_2826.AIR : block.method_9564();
    }
}
