// Stand-in for Minecraft's DoubleBlockHalf: which half of a door a block is.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf { UPPER, LOWER }
