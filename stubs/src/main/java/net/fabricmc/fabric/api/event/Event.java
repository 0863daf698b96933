// Stand-in for Fabric API's Event: listeners registered by the mod and fired by the host.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Fabric fires events through invoker(); this stub has none.
 */
public class Event<T> {
    private static final List<Event<?>> ALL = new ArrayList<>();

    private final List<T> listeners = new ArrayList<>();

    public Event() {
        ALL.add(this);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    // Host: the listeners, in registration order.
    public List<T> listeners() {
        return List.copyOf(listeners);
    }

    // Host: a new game starts with no listeners left from the last one.
    public static void clearAllListeners() {
        ALL.forEach(event -> event.listeners.clear());
    }
}
