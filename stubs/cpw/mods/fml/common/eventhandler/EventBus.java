// Stand-in for Forge Mod Loader's EventBus, not FML's code: register() finds an object's
// @SubscribeEvent methods, post() calls each one whose parameter takes the event, higher priority first.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {

    private static final class Listener {
        final Object target;
        final Method method;
        final EventPriority priority;

        Listener(Object target, Method method) {
            this.target = target;
            this.method = method;
            this.priority = method.getAnnotation(SubscribeEvent.class).priority();
        }
    }

    private final List<Listener> listeners = new ArrayList<>();

    /**
     * Registering the same object twice adds its methods twice here, so each event reaches it
     * twice; FML's EventBus ignores an object that is already registered.
     */
    public void register(Object target) {
        for (Method m : target.getClass().getMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterTypes().length == 1) {
                listeners.add(new Listener(target, m));
            }
        }
        listeners.sort(Comparator.comparing(l -> l.priority));
    }

    public void post(Object event) {
        for (Listener l : new ArrayList<>(listeners)) {
            if (!l.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
