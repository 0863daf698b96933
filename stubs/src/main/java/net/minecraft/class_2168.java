// Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command (a player or the console), with its op level.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_1297 entity;
    private final int level;

    public class_2168(MinecraftServer server, class_1297 entity, int level) {
        this.server = server;
        this.entity = entity;
        this.level = level;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        server.print("feedback", feedback.get().getString());
    }

    public class_1297 method_9228() {
        return entity;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public MinecraftServer method_9211() {
        return server;
    }
}
