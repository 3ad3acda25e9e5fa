// Stand-in for Minecraft's NBT Tag: the marker of a stored tag.
package net.minecraft.nbt;

public interface Tag extends java.io.Serializable {
}
