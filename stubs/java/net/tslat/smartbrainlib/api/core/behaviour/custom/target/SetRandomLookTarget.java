// Stand-in for SmartBrainLib's SetRandomLookTarget: now and then sets LOOK_TARGET to a random point around the mob.
package net.tslat.smartbrainlib.api.core.behaviour.custom.target;

import com.mojang.datafixers.util.Pair;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.phys.Vec3;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.object.FreePositionTracker;
import net.tslat.smartbrainlib.util.BrainUtils;

import java.util.List;

public class SetRandomLookTarget<E extends LivingEntity> extends ExtendedBehaviour<E> {
    @Override protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() { return List.of(Pair.of(MemoryModuleType.f_26371_, MemoryStatus.VALUE_ABSENT)); }
    @Override protected boolean m_6114_(ServerLevel level, E entity) { return entity.m_217043_().m_188501_() < 0.02f; }
    @Override protected void start(E entity) {
        double angle = entity.m_217043_().m_188500_() * Math.PI * 2;
        Vec3 eye = entity.m_146892_();
        BrainUtils.setMemory(entity, MemoryModuleType.f_26371_, new FreePositionTracker(new Vec3(eye.f_82479_ + Math.cos(angle) * 4, eye.f_82480_, eye.f_82481_ + Math.sin(angle) * 4)));
    }
}
