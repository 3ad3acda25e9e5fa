// Stand-in for Minecraft's DoorBlock: two halves; an open door has no collision.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.Map;
import java.util.Set;

/**
 * Open doors here don't collide and closed ones fill the cell, while Minecraft's door is a thin
 * panel either way.
 */
public class DoorBlock extends Block {
    public static final Property<Boolean> f_52727_ = new Property<>("open");
    public static final Property<DoubleBlockHalf> f_52730_ = new Property<>("half");
    public static final Property<Direction> FACING = new Property<>("facing");

    public DoorBlock(String name, boolean wooden) {
        super(name, 1, wooden ? Set.of(BlockTags.f_13095_) : Set.of(), false,
                Map.of(f_52727_, false, f_52730_, DoubleBlockHalf.LOWER, FACING, Direction.NORTH));
    }
    @Override public VoxelShape collisionShape(BlockState state) { return state.m_61143_(f_52727_) ? VoxelShape.EMPTY : VoxelShape.BLOCK; }
}
