// Stand-in for Minecraft's NbtElement (intermediary class_2520): any value in an NBT tree.
package net.minecraft;

public interface class_2520 {
    /** NBT type id: 3 int, 8 string, 9 list, 10 compound, 11 int array. */
    byte getType();
}
