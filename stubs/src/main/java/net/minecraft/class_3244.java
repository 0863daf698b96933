// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244): titles and subtitles sent go to the host's output.
package net.minecraft;

public class class_3244 {
    public final class_3222 field_14140;

    class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public void method_14364(class_2596 packet) {
        if (packet instanceof class_5904 title) {
            field_14140.method_5682().print("title", title.text().getString());
        } else if (packet instanceof class_5903 subtitle) {
            field_14140.method_5682().print("subtitle", subtitle.text().getString());
        }
    }
}
