// Stand-in for Minecraft's FluidState: water or none.
package net.minecraft.world.level.material;

public record FluidState(boolean water) {
    public static final FluidState EMPTY = new FluidState(false), WATER = new FluidState(true);
    public boolean m_76178_() { return !water; } // isEmpty
}
