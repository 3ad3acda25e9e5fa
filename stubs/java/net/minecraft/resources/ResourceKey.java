// Stand-in for Minecraft's ResourceKey: a typed id (dimensions, creative tabs).
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public ResourceLocation m_135782_() { return location; } // location
    public static <T> ResourceKey<T> of(String id) { return new ResourceKey<>(new ResourceLocation(id)); }
}
