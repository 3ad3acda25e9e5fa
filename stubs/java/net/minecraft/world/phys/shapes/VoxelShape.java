// Stand-in for Minecraft's VoxelShape: a block's collision box within its cell (0..1, top may reach 1.5).
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

public record VoxelShape(double height) {
    public static final VoxelShape EMPTY = new VoxelShape(0), BLOCK = new VoxelShape(1);
    public boolean m_83281_() { return height <= 0; } // isEmpty
    public double m_83297_(Direction.Axis axis) { return height; } // max (along Y, the only axis asked)
}
