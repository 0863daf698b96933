// Stand-in for Minecraft's Biome (class_1959): only the type, as the element of the biome registry.
package net.minecraft;

public class class_1959 {
}
