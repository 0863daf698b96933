// Stand-in for Minecraft's ServerChunkManager (class_3215): the stand-in has no clients to resend blocks to.
package net.minecraft;

public class class_3215 {
    public void method_14128(class_2338 pos) {
    }
}
