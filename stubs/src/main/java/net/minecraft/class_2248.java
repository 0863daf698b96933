// Stand-in for Minecraft's Block (class_2248): a block type with its single state.
package net.minecraft;

public class class_2248 {
    private final boolean air;
    private final boolean hasBlockEntity;
    private final class_2680 defaultState = new class_2680(this);

    class_2248(boolean air, boolean hasBlockEntity) {
        this.air = air;
        this.hasBlockEntity = hasBlockEntity;
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    boolean isAir() {
        return air;
    }

    boolean hasBlockEntity() {
        return hasBlockEntity;
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41175.method_10221(this));
    }
}
