// Stand-in for Forge's event bus: dispatches each posted event to the listeners of its type or a supertype.
package net.minecraftforge.eventbus;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> action) {}
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalArgumentException("Cannot resolve the event type of " + listener);
        addListener((Class<T>) type, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, e -> listener.accept((T) e)));
    }

    @Override
    public void register(Class<?> subscriber) {
        for (Method m : subscriber.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
            if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must be static and take one event");
            m.setAccessible(true);
            listeners.add(new Listener(m.getParameterTypes()[0], e -> {
                try { m.invoke(null, e); } catch (ReflectiveOperationException ex) { throw new RuntimeException(ex.getCause() != null ? ex.getCause() : ex); }
            }));
        }
    }

    @Override
    public boolean post(Event event) {
        // Every matching listener runs in registration order, even after one cancels the event.
        // Forge orders listeners by priority, and for a cancelled event it skips listeners that do
        // not ask to receive cancelled events.
        for (Listener l : listeners) if (l.type.isInstance(event)) l.action.accept(event);
        return event.isCanceled();
    }
}
