// Stand-in for Minecraft's MatrixStack (class_4587): the stand-in renders in camera-relative coordinates, untransformed.
package net.minecraft;

public class class_4587 {
}
