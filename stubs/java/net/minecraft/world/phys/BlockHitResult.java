// Stand-in for Minecraft's BlockHitResult: a ray's hit on a block, or its miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final Type type;
    public final BlockPos pos;
    public BlockHitResult(Vec3 location, BlockPos pos, boolean miss) { super(location); this.pos = pos; this.type = miss ? Type.MISS : Type.BLOCK; }
    @Override public Type m_6662_() { return type; }
}
