// Stand-in for Minecraft's BlockPathTypes: the path costs a mob can set.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes { WALKABLE, WATER, WATER_BORDER, DOOR_WOOD_CLOSED }
