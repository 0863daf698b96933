// Stand-in for Minecraft's WorldRenderer (class_761): drawing a box outline records the box in the consumer.
package net.minecraft;

public final class class_761 {
    private class_761() {
    }

    public static void method_22980(class_4587 matrices, class_4588 consumer, double x1, double y1, double z1, double x2, double y2, double z2,
                                    float red, float green, float blue, float alpha) {
        consumer.addBox(x1, y1, z1, x2, y2, z2);
    }
}
