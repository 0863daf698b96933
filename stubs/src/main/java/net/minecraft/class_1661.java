// Stand-in for Minecraft's PlayerInventory (class_1661): 36 main slots, the first held in the main hand, then the off hand.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    static final int OFF_HAND_SLOT = 36;

    /**
     * 37 slots here: no armor slots, unlike Minecraft's inventory.
     */
    private final class_1799[] slots = new class_1799[37];

    public class_1661() {
        Arrays.fill(slots, class_1799.EMPTY);
    }

    public int method_5439() {
        return slots.length;
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    // Merges into stacks of the same item, then fills empty main slots; what fits leaves the given stack.
    boolean insert(class_1799 stack) {
        int before = stack.method_7947();
        int max = stack.item().maxCount();
        for (int slot = 0; slot < OFF_HAND_SLOT && !stack.method_7960(); slot++) {
            class_1799 existing = slots[slot];
            if (!existing.method_7960() && existing.item() == stack.item() && existing.method_7947() < max) {
                int moved = Math.min(max - existing.method_7947(), stack.method_7947());
                existing.setCount(existing.method_7947() + moved);
                stack.method_7934(moved);
            }
        }
        for (int slot = 0; slot < OFF_HAND_SLOT && !stack.method_7960(); slot++) {
            if (slots[slot].method_7960()) {
                int moved = Math.min(max, stack.method_7947());
                slots[slot] = new class_1799(stack.item(), moved);
                stack.method_7934(moved);
            }
        }
        return stack.method_7947() < before;
    }
}
