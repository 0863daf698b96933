// Stand-in for Minecraft's BlockState (class_2680): one state per block in the stand-in.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public boolean method_26215() {
        return block.isAir();
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return class_7923.field_41175.isIn(block, tag);
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
