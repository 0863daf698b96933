// Stand-in for Minecraft's ServerPlayerEntity (class_3222): a joined player; what it is sent goes to the host's output.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);

    private final MinecraftServer server;
    private final class_2985 advancementTracker;
    private final int opLevel;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, class_1661 inventory, class_2985 advancementTracker, int opLevel) {
        super(world, profile, inventory);
        this.server = server;
        this.advancementTracker = advancementTracker;
        this.opLevel = opLevel;
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        moveTo(world, x, y, z, yaw, pitch);
        // The move is only printed; Minecraft also sends it to the player's client.
        server.print("teleport", x + " " + y + " " + z + " " + world.method_27983().method_29177());
    }

    public class_2985 method_14236() {
        return advancementTracker;
    }

    @Override
    public void method_7353(class_2561 message, boolean actionBar) {
        server.print(actionBar ? "actionbar" : "chat", message.getString());
    }

    @Override
    public void method_7328(class_1799 stack, boolean retainOwnership) {
        // No item entity is spawned and nothing is returned; the stack is only printed.
        server.print("drop", stack.toString());
    }

    // Host: the player's command source, with its op level.
    public class_2168 commandSource() {
        return new class_2168(server, this, opLevel);
    }

    public int opLevel() {
        return opLevel;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }
}
