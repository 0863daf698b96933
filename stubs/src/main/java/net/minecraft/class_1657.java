// Stand-in for Minecraft's PlayerEntity (class_1657): a player's profile, inventory, hands and game mode.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    private static final class_1299<?> PLAYER = class_7923.field_41177.method_10223(class_2960.method_60655("minecraft", "player"));

    private final GameProfile profile;
    private final class_1661 inventory;
    protected boolean creative;

    protected class_1657(class_1937 world, GameProfile profile, class_1661 inventory) {
        super(PLAYER, world, profile.getId());
        this.profile = profile;
        this.inventory = inventory;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    // False when none of the stack fits; what does not fit stays in the given stack.
    public boolean method_7270(class_1799 stack) {
        return inventory.insert(stack);
    }

    /**
     * Drops nothing in this stub, because the stack is ignored, while Minecraft spawns the stack
     * as an item entity near the player.
     */
    public void method_7328(class_1799 stack, boolean retainOwnership) {
    }

    public boolean method_7337() {
        return creative;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? method_6047() : method_6079();
    }

    public class_1799 method_6047() {
        return inventory.method_5438(0);
    }

    public class_1799 method_6079() {
        return inventory.method_5438(class_1661.OFF_HAND_SLOT);
    }

    public void method_7353(class_2561 message, boolean actionBar) {
    }

    public GameProfile method_7334() {
        return profile;
    }

    @Override
    protected double eyeHeight() {
        return 1.62;
    }
}
