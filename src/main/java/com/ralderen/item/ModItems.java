/*
 * Holds the mod's item instances, registered under the onechunk namespace during static
 * initialization, and adds the expander to an item group through a Fabric event.
 */
package com.ralderen.item;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public final class ModItems {
    /**
     * Stacks to 64 with rarity field_8907; the first access to ModItems registers it.
     */
    public static final class_1792 CHUNK_EXPANDER = register(
        "chunk_expander",
        new ChunkExpanderItem(new class_1792.class_1793().method_7889(64).method_7894(class_1814.field_8907))
    );

    private ModItems() {
    }

    /**
     * Only adds the item-group listener, but calling it loads the class, so CHUNK_EXPANDER is
     * registered first.
     */
    public static void register() {
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060)
            .register(entries -> entries.method_45421(CHUNK_EXPANDER));
    }

    /**
     * A path of chunk_expander gives the id onechunk:chunk_expander.
     */
    private static class_1792 register(String path, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("onechunk", path), item);
    }
}
