// Stand-in for Minecraft's VertexConsumer (class_4588): keeps the boxes drawn into it, in camera-relative coordinates.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4588 {
    private final List<double[]> boxes = new ArrayList<>();

    void addBox(double... box) {
        boxes.add(box);
    }

    public List<double[]> boxes() {
        return boxes;
    }
}
