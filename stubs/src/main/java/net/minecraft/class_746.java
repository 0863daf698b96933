// Stand-in for Minecraft's ClientPlayerEntity (class_746): the client's view of a player, sharing its inventory.
package net.minecraft;

public class class_746 extends class_1657 {
    public class_746(class_638 world, class_3222 player) {
        super(world, player.method_7334(), player.method_31548());
        moveTo(world, player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(), player.method_36455());
    }
}
