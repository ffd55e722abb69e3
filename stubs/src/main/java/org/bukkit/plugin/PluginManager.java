// Stand-in for the Bukkit API, for running GhostEcho without a Paper server.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final List<Consumer<Object>> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (!m.isAnnotationPresent(EventHandler.class)) continue;
            handlers.add(event -> {
                if (!m.getParameterTypes()[0].isInstance(event)) return;
                try {
                    m.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    public void callEvent(Object event) {
        for (Consumer<Object> handler : handlers) handler.accept(event);
    }
}
