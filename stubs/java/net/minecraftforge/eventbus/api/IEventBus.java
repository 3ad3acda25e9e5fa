// Stand-in for Forge's IEventBus: listeners by event type, and posting.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);
    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);
    /** Registers every static @SubscribeEvent method of the class. */
    void register(Class<?> subscriber);
    /** Posts the event to every listener of its type; true when it ended cancelled. */
    boolean post(Event event);
}
