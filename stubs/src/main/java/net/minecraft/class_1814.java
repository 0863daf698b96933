// Stand-in for Minecraft's Rarity (class_1814): only the rarity Onechunk names.
package net.minecraft;

public enum class_1814 {
    field_8907
}
