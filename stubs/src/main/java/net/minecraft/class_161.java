// Stand-in for Minecraft's Advancement (class_161): its display, when it shows one.
package net.minecraft;

import java.util.Optional;

public record class_161(Optional<class_185> comp_1913) {
    // The name shown for an advancement: its display title, else its id.
    public static class_2561 method_53622(class_8779 entry) {
        return entry.comp_1920().comp_1913().map(class_185::title).orElse(class_2561.method_43470(entry.comp_1919().toString()));
    }
}
