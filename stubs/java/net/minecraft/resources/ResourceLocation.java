// Stand-in for Minecraft's ResourceLocation: a "namespace:path" id.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) implements java.io.Serializable {
    public ResourceLocation {
        // Bad characters throw IllegalArgumentException here, where Minecraft throws its
        // ResourceLocationException.
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9/._-]+"))
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in location: " + namespace + ":" + path);
    }
    public ResourceLocation(String id) { this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1)); }

    public static ResourceLocation m_135820_(String id) { // tryParse
        try { return new ResourceLocation(id); } catch (IllegalArgumentException e) { return null; }
    }
    public String m_135815_() { return path; } // getPath
    @Override public String toString() { return namespace + ":" + path; }
}
