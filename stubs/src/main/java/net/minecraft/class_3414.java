// Stand-in for Minecraft's SoundEvent (class_3414): a registry entry naming a sound.
package net.minecraft;

public final class class_3414 {
    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41172.method_10221(this));
    }
}
