// Stand-in for Minecraft's AdvancementDisplay (class_185): the title shown for an advancement.
package net.minecraft;

public record class_185(class_2561 title) {
}
