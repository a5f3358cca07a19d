/*
 * Stand-in for Orbit, Meteor's event bus. A subscribed object's @EventHandler methods, private ones
 * too, are called with each posted event that their parameter takes. As with Orbit, handlers are
 * taken only from classes under a package registered with the bus.
 */
package meteordevelopment.orbit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    private final List<String> packages = new ArrayList<>();
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();

    public void registerPackage(String pkg) {
        packages.add(pkg);
    }

    public void subscribe(Object listener) {
        List<Method> handlers = new ArrayList<>();
        for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(EventHandler.class)) continue;
                if (packages.stream().noneMatch(p -> m.getDeclaringClass().getName().startsWith(p + "."))) {
                    throw new IllegalStateException("No package registered for " + c.getName());
                }
                m.setAccessible(true);
                handlers.add(m);
            }
        }
        subscribers.put(listener, handlers);
    }

    public void unsubscribe(Object listener) {
        subscribers.remove(listener);
    }

    public <T> T post(T event) {
        for (Map.Entry<Object, List<Method>> entry : new ArrayList<>(subscribers.entrySet())) {
            for (Method m : entry.getValue()) {
                if (!m.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    m.invoke(entry.getKey(), event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return event;
    }
}
