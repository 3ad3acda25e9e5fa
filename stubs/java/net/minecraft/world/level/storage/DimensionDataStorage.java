// Stand-in for Minecraft's DimensionDataStorage: loads saved data from <world>/data/<name>.dat and saves what is dirty.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Files here are written with Java object serialization rather than the gzipped NBT that
 * Minecraft's storage reads and writes, so neither reads the other's files.
 */
public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataFolder) { this.dataFolder = dataFolder; }

    public static CompoundTag read(Path file) {
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) { return (CompoundTag) in.readObject(); }
        catch (IOException | ClassNotFoundException e) { throw new IllegalStateException("Cannot read " + file, e); }
    }
    public static void write(Path file, CompoundTag tag) {
        try {
            Files.createDirectories(file.getParent());
            try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) { out.writeObject(tag); }
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) { // computeIfAbsent
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = dataFolder.resolve(n + ".dat");
            return Files.exists(file) ? load.apply(read(file)) : create.get();
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            write(dataFolder.resolve(name + ".dat"), data.m_7176_(new CompoundTag()));
            data.setDirty(false);
        });
    }
}
