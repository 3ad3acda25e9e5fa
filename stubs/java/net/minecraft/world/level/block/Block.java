// Stand-in for Minecraft's Block: collision height, tags and the water flag the world stand-in needs.
package net.minecraft.world.level.block;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.Map;
import java.util.Set;

/**
 * A collision shape is only a height here, and toString prints minecraft: before the name given,
 * where Minecraft looks the id up in its registry.
 */
public class Block {
    public final String name;
    final double height;
    public final Set<TagKey<Block>> tags;
    public final boolean water;
    private final BlockState defaultState;

    public Block(String name, double height, Set<TagKey<Block>> tags, boolean water, Map<Property<?>, Comparable<?>> properties) {
        this.name = name; this.height = height; this.tags = tags; this.water = water;
        this.defaultState = new BlockState(this, properties);
    }
    public Block(String name, double height) { this(name, height, Set.of(), false, Map.of()); }

    public BlockState m_49966_() { return defaultState; } // defaultBlockState
    public VoxelShape collisionShape(BlockState state) { return height <= 0 ? VoxelShape.EMPTY : new VoxelShape(height); }
    @Override public String toString() { return "Block{minecraft:" + name + "}"; }
}
