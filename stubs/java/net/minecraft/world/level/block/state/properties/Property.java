// Stand-in for Minecraft's block state Property: a named state value (OPEN, HALF, FACING).
package net.minecraft.world.level.block.state.properties;

public record Property<T extends Comparable<T>>(String name) {}
