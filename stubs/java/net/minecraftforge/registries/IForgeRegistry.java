// Stand-in for Forge's IForgeRegistry: id <-> object maps for one kind of game object.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

import java.util.LinkedHashMap;
import java.util.Map;

public class IForgeRegistry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new java.util.IdentityHashMap<>();

    /**
     * Unlike Forge, which rejects additions once its registries are frozen, this stub has no
     * freeze check and accepts entries at any time.
     */
    public T register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }
    public T register(String id, T value) { return register(new ResourceLocation(id), value); }
    public T getValue(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation getKey(T value) { return byValue.get(value); }
    public Map<ResourceLocation, T> entries() { return byId; }
}
