// Stand-in for Minecraft's GameRules: registered rule types, and one value of each per server.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Keys here are equal only when both id and category match, unlike Minecraft, whose keys compare
 * by id alone; Category holds only SPAWNING.
 */
public class GameRules {
    private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();
    private final Map<Key<?>, Value<?>> rules = new LinkedHashMap<>();

    public GameRules() { TYPES.forEach((key, type) -> rules.put(key, type.factory.get())); }

    public static <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) { // register
        Key<T> key = new Key<>(name, category);
        if (TYPES.putIfAbsent(key, type) != null) throw new IllegalStateException("Duplicate game rule registration for " + name);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) { return (T) rules.get(key); } // getRule
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).get(); } // getBoolean
    public Map<Key<?>, Value<?>> all() { return rules; }

    public record Key<T extends Value<T>>(String id, Category category) {}
    public enum Category { SPAWNING }
    public static class Type<T extends Value<T>> {
        final Supplier<T> factory;
        Type(Supplier<T> factory) { this.factory = factory; }
    }
    public abstract static class Value<T extends Value<T>> {
        public abstract boolean parse(String text);
        public abstract String serialize();
    }
    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        BooleanValue(boolean value) { this.value = value; }
        public static Type<BooleanValue> m_46250_(boolean def) { return new Type<>(() -> new BooleanValue(def)); } // create
        public boolean get() { return value; }
        @Override public boolean parse(String text) {
            if (!text.equals("true") && !text.equals("false")) return false;
            value = Boolean.parseBoolean(text);
            return true;
        }
        @Override public String serialize() { return Boolean.toString(value); }
    }
}
