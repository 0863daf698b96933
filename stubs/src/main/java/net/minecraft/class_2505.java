// Stand-in for Minecraft's NbtSizeTracker (intermediary class_2505): an NBT read size limit, here always unlimited.
package net.minecraft;

public class class_2505 {
    private class_2505() {
    }

    /** ofUnlimitedBytes */
    public static class_2505 method_53898() {
        return new class_2505();
    }
}
