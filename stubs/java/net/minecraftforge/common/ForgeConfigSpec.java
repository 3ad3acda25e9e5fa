// Stand-in for Forge's ForgeConfigSpec: typed config values in sections, read from and written to a TOML file with night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ForgeConfigSpec {
    public final List<ConfigValue<?>> values;
    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Reads the file (a missing, unreadable or out-of-range value takes its default), then writes it back whole with comments. */
    public void load(Path file) throws java.io.IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).preserveInsertionOrder().build()) {
            if (Files.exists(file)) config.load();
            for (ConfigValue<?> value : values) {
                value.read(config.get(value.path));
                config.set(value.path, value.stored());
                config.setComment(value.path, value.comment);
            }
            config.save();
        }
    }

    public static class ConfigValue<T> {
        final String path, comment;
        final T defaultValue;
        final Function<Object, T> parser; // null when the stored form is not acceptable
        T value;

        ConfigValue(String path, String comment, T defaultValue, Function<Object, T> parser) {
            this.path = path; this.comment = comment; this.defaultValue = defaultValue; this.parser = parser; this.value = defaultValue;
        }
        void read(Object raw) {
            T parsed = raw == null ? null : parser.apply(raw);
            value = parsed == null ? defaultValue : parsed;
        }
        Object stored() { return value instanceof Enum<?> e ? e.name() : value; }
        public T get() { return value; }
    }
    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String p, String c, Boolean d) { super(p, c, d, o -> o instanceof Boolean b ? b : null); }
    }
    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String p, String c, int d, int min, int max) {
            super(p, c, d, o -> o instanceof Integer i && i >= min && i <= max ? i : null);
        }
    }
    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String p, String c, double d, double min, double max) {
            super(p, c, d, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }
    }
    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(String p, String c, E d) {
            super(p, c, d, o -> {
                // Names must match exactly here, so a stored name in another letter case falls
                // back to the default. Forge's defineEnum matches names ignoring case by default.
                for (E e : d.getDeclaringClass().getEnumConstants()) if (e.name().equals(o)) return e;
                return null;
            });
        }
    }

    public static class Builder {
        private final List<String> sections = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        /**
         * A comment set before push stays pending and goes to the next defined value. Forge
         * instead attaches it to the pushed section and clears it.
         */
        public Builder push(String section) { sections.add(section); return this; }
        public Builder pop() { sections.remove(sections.size() - 1); return this; }
        public Builder comment(String comment) { this.comment = comment; return this; }

        private <V extends ConfigValue<?>> V add(V value) { values.add(value); comment = ""; return value; }
        private String path(String name) { return String.join(".", sections) + (sections.isEmpty() ? "" : ".") + name; }

        public BooleanValue define(String name, boolean def) { return add(new BooleanValue(path(name), comment, def)); }
        public IntValue defineInRange(String name, int def, int min, int max) { return add(new IntValue(path(name), comment + "\n Range: " + min + " ~ " + max, def, min, max)); }
        public DoubleValue defineInRange(String name, double def, double min, double max) { return add(new DoubleValue(path(name), comment + "\n Range: " + min + " ~ " + max, def, min, max)); }
        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E def) {
            return add(new EnumValue<>(path(name), comment + "\n Allowed Values: " + java.util.Arrays.toString(def.getDeclaringClass().getEnumConstants()), def));
        }
        public ForgeConfigSpec build() { return new ForgeConfigSpec(List.copyOf(values)); }
    }
}
