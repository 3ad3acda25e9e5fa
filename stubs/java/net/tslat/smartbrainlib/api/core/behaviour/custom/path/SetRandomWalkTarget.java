// Stand-in for SmartBrainLib's SetRandomWalkTarget: when no WALK_TARGET is set, sets one at a random nearby position.
package net.tslat.smartbrainlib.api.core.behaviour.custom.path;

import com.mojang.datafixers.util.Pair;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

import java.util.List;

public class SetRandomWalkTarget<E extends PathfinderMob> extends ExtendedBehaviour<E> {
    private float speedModifier = 1;

    public SetRandomWalkTarget<E> speedModifier(float speed) { speedModifier = speed; return this; }
    @Override protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() { return List.of(Pair.of(MemoryModuleType.f_26370_, MemoryStatus.VALUE_ABSENT)); }

    @Override
    protected void start(E entity) {
        Vec3 pos = getTargetPos(entity);
        if (pos != null) BrainUtils.setMemory(entity, MemoryModuleType.f_26370_, new WalkTarget(pos, speedModifier, 0));
    }
    /**
     * The radius is fixed at 10 across and 7 vertically here, whereas SmartBrainLib's class lets
     * setRadius change it.
     */
    protected Vec3 getTargetPos(E entity) { return DefaultRandomPos.m_148403_(entity, 10, 7); }
}
