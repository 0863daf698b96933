// Stand-in for Minecraft's Entity (class_1297): type, world, position, look and id.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_1297 {
    private final class_1299<?> type;
    private final UUID uuid;
    protected class_1937 world;
    protected double x;
    protected double y;
    protected double z;
    protected float yaw;
    protected float pitch;

    public class_1297(class_1299<?> type, class_1937 world, UUID uuid) {
        this.type = type;
        this.world = world;
        this.uuid = uuid;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public MinecraftServer method_5682() {
        return world instanceof class_3218 serverWorld ? serverWorld.method_8503() : null;
    }

    public class_1937 method_37908() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public int method_31477() {
        return class_3532.method_15357(x);
    }

    public int method_31479() {
        return class_3532.method_15357(z);
    }

    public class_2338 method_24515() {
        return new class_2338(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z));
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    /**
     * tickDelta is ignored in both look methods, which use the current position and angles, while
     * Minecraft blends in the previous tick's values.
     */
    public class_243 method_5836(float tickDelta) {
        return new class_243(x, y + eyeHeight(), z);
    }

    // Yaw 0 looks to +Z and 90 to -X; pitch 90 looks straight down.
    public class_243 method_5828(float tickDelta) {
        double pitchRadians = Math.toRadians(pitch);
        double yawRadians = Math.toRadians(-yaw);
        double horizontal = Math.cos(pitchRadians);
        return new class_243(Math.sin(yawRadians) * horizontal, -Math.sin(pitchRadians), Math.cos(yawRadians) * horizontal);
    }

    public UUID method_5667() {
        return uuid;
    }

    /**
     * With 0 the eye sits at the feet, unlike Minecraft, where eye height comes from the entity's
     * dimensions.
     */
    protected double eyeHeight() {
        return 0.0;
    }

    // Host: places the entity without telling anyone.
    public void moveTo(class_1937 world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
