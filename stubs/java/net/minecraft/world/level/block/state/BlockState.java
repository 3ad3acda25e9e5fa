// Stand-in for Minecraft's BlockState: a block with its property values; immutable.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.HashMap;
import java.util.Map;

/**
 * setValue here builds a new state on each call and accepts any value, whereas Minecraft hands
 * back one shared state per property combination and rejects values outside the property's range;
 * states here compare by block and values.
 */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) { this.block = block; this.values = Map.copyOf(values); }

    public Block m_60734_() { return block; } // getBlock
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) { // getValue
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) values.get(property);
    }
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) { // setValue
        m_61143_(property);
        Map<Property<?>, Comparable<?>> copy = new HashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }
    public boolean m_204336_(TagKey<Block> tag) { return block.tags.contains(tag); } // is(tag)
    public boolean m_60713_(Block other) { return block == other; } // is(block)
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.collisionShape(this); } // getCollisionShape
    public boolean m_60838_(BlockGetter level, BlockPos pos) { return block.collisionShape(this).m_83297_(net.minecraft.core.Direction.Axis.Y) == 1.0; } // isCollisionShapeFullBlock
    public boolean m_60803_() { return false; } // isSignalSource (no block of the stand-in is one)
    public FluidState m_60819_() { return block.water ? FluidState.WATER : FluidState.EMPTY; } // getFluidState

    @Override public boolean equals(Object o) { return o instanceof BlockState s && s.block == block && s.values.equals(values); }
    @Override public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }
    @Override public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
