// Stand-in for Forge's LazyOptional: a capability value made on first use, until invalidated.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;
    private T value;
    private boolean valid;

    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; this.valid = supplier != null; }
    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return new LazyOptional<>(supplier); }
    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }
    public Optional<T> resolve() {
        if (!valid) return Optional.empty();
        // A null from the supplier leaves the value unset, so resolve gives empty and calls the
        // supplier again next time. Forge throws on a null supplier result.
        if (value == null) value = supplier.get();
        return Optional.ofNullable(value);
    }
    public T orElse(T other) { return resolve().orElse(other); }
    public void invalidate() { valid = false; }
}
