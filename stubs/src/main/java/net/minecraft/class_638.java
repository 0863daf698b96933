// Stand-in for Minecraft's ClientWorld (class_638): the client's view of a dimension, read from the server's world.
package net.minecraft;

public class class_638 extends class_1937 {
    private final class_3218 world;

    public class_638(class_3218 world) {
        super(world.method_27983(), world.method_31607(), world.method_31605());
        this.world = world;
    }

    @Override
    public boolean method_8608() {
        return true;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return world.method_8320(pos);
    }
}
