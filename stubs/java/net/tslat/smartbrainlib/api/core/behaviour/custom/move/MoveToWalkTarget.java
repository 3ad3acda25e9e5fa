// Stand-in for SmartBrainLib's MoveToWalkTarget: paths to WALK_TARGET and clears it on arrival.
package net.tslat.smartbrainlib.api.core.behaviour.custom.move;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

import java.util.List;

public class MoveToWalkTarget<E extends PathfinderMob> extends ExtendedBehaviour<E> {
    private WalkTarget following;

    @Override protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() { return List.of(Pair.of(MemoryModuleType.f_26370_, MemoryStatus.VALUE_PRESENT)); }
    @Override protected boolean shouldKeepRunning(E entity) { return BrainUtils.hasMemory(entity, MemoryModuleType.f_26370_); }
    @Override protected void start(E entity) { following = null; tick(entity); }

    @Override
    protected void tick(E entity) {
        WalkTarget target = BrainUtils.getMemory(entity, MemoryModuleType.f_26370_);
        if (target == null) return;
        BlockPos pos = target.m_26420_().m_6675_();
        BlockPos at = entity.m_20183_();
        // Arrival counts only X and Z here, unlike SmartBrainLib, which also counts height: a
        // target 5 blocks straight up with a close-enough distance of 0 gives 0 <= 0 and is
        // cleared.
        if (Math.abs(pos.m_123341_() - at.m_123341_()) + Math.abs(pos.m_123343_() - at.m_123343_()) <= target.closeEnoughDist()) {
            BrainUtils.clearMemory(entity, MemoryModuleType.f_26370_);
            return;
        }
        if (target != following || entity.m_21573_().m_26571_()) {
            following = target;
            entity.m_21573_().m_26536_(entity.m_21573_().m_7864_(pos, target.closeEnoughDist()), target.speedModifier());
        }
    }
    @Override protected void stop(E entity) { entity.m_21573_().m_26573_(); following = null; }
}
