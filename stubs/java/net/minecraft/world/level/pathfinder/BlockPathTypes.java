// Stand-in for Minecraft's BlockPathTypes: the path costs a mob can set.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes { WATER, WATER_BORDER }
