// Stand-in for Minecraft's FenceGateBlock: 1.5 blocks tall when closed, no collision when open.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.Map;
import java.util.Set;

/**
 * A closed gate here fills its cell's full width, where Minecraft's is a narrow slab.
 */
public class FenceGateBlock extends Block {
    public static final Property<Boolean> f_53341_ = new Property<>("open");
    public static final Property<Direction> f_54117_ = new Property<>("facing");

    public FenceGateBlock(String name) { super(name, 1.5, Set.of(), false, Map.of(f_53341_, false, f_54117_, Direction.NORTH)); }
    @Override public VoxelShape collisionShape(BlockState state) { return state.m_61143_(f_53341_) ? VoxelShape.EMPTY : new VoxelShape(1.5); }
}
