// Stand-in for Minecraft's AdvancementProgress (class_167): whether an advancement is done.
package net.minecraft;

public class class_167 {
    boolean done;

    public boolean method_740() {
        return done;
    }
}
