// Stand-in for Minecraft's LivingEntity (class_1309): an entity that can be killed.
package net.minecraft;

import java.util.UUID;

public class class_1309 extends class_1297 {
    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world, UUID.randomUUID());
    }

    protected class_1309(class_1299<?> type, class_1937 world, UUID uuid) {
        super(type, world, uuid);
    }
}
