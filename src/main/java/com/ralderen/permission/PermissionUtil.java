/*
 * Decides whether a command source holds a permission node. It prefers an external permissions API
 * found at runtime and otherwise falls back to the source's numeric level check. The reflective
 * lookup runs once, and its result is cached in static fields shared by all callers.
 */
package com.ralderen.permission;

import java.lang.reflect.Method;

import net.minecraft.class_2168;

public final class PermissionUtil {
    /**
     * Stays null when the API class or its method cannot be found.
     */
    private static Method permissionsCheck;
    private static boolean lookedUp;

    private PermissionUtil() {
    }

    /**
     * A null from checkExternal means no answer, so source.method_9259(fallbackLevel) decides;
     * with no API and a fallback of 2, only the source's level is checked.
     */
    public static boolean has(class_2168 source, String node, int fallbackLevel) {
        Boolean externalAllowed = checkExternal(source, node, fallbackLevel);
        if (externalAllowed != null) {
            return externalAllowed;
        }
        return source.method_9259(fallbackLevel);
    }

    // Uses the permissions API through reflection when it is installed; null means it is unavailable.
    private static Boolean checkExternal(class_2168 source, String node, int fallbackLevel) {
        try {
            if (!lookedUp) {
                // Set before the lookup, so a failed lookup is not retried on later calls.
                lookedUp = true;
                Class<?> permissionsClass = Class.forName("me.lucko.fabric.api.permissions.v0.Permissions");
                permissionsCheck = permissionsClass.getMethod("check", class_2168.class, String.class, int.class);
            }
            if (permissionsCheck == null) {
                return null;
            }
            return (Boolean) permissionsCheck.invoke(null, source, node, fallbackLevel);
        } catch (ClassNotFoundException ignored) {
            permissionsCheck = null;
            return null;
        } catch (Exception ignored) {
            return null;
        }
    }
}
