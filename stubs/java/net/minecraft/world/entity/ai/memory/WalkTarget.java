// Stand-in for Minecraft's WalkTarget: where to walk, how fast, and how close counts as arrived.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.behavior.PositionTracker;
import net.minecraft.world.phys.Vec3;

public record WalkTarget(PositionTracker target, float speedModifier, int closeEnoughDist) {
    public WalkTarget(BlockPos pos, float speed, int closeEnough) { this(PositionTracker.at(Vec3.atBottomCenterOf(pos)), speed, closeEnough); }
    public WalkTarget(Vec3 pos, float speed, int closeEnough) { this(PositionTracker.at(pos), speed, closeEnough); }
    public PositionTracker m_26420_() { return target; } // getTarget
}
