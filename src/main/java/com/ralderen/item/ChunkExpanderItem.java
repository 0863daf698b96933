/*
 * Item whose use handler asks the shared QuestManager to expand the chunk the player is looking
 * at, and takes one item from the held stack when that expansion succeeds.
 */
package com.ralderen.item;

import com.ralderen.OnechunkMod;
import com.ralderen.quest.QuestManager;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

public class ChunkExpanderItem extends class_1792 {
    public ChunkExpanderItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // When world.method_8608() is true, it returns before reaching the quest manager, so
        // expansion is only attempted on the other side.
        if (world.method_8608()) {
            return class_1271.method_22427(stack);
        }

        QuestManager questManager = OnechunkMod.getQuestManager();
        // A user that is not a class_3222, or a null manager, gets the method_22431 result and the
        // stack is left unchanged.
        if (user instanceof class_3222 player && questManager != null) {
            if (questManager.expandLookedChunk(player)) {
                // One item is removed only after a successful expansion and only when
                // player.method_7337() is false; a failed expansion keeps the whole stack.
                if (!player.method_7337()) {
                    stack.method_7934(1);
                }
                return class_1271.method_22427(stack);
            }
            return class_1271.method_22431(stack);
        }

        return class_1271.method_22431(stack);
    }
}
