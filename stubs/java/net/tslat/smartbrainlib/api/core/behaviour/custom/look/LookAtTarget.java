// Stand-in for SmartBrainLib's LookAtTarget: turns the mob's look control toward LOOK_TARGET while it is set.
package net.tslat.smartbrainlib.api.core.behaviour.custom.look;

import com.mojang.datafixers.util.Pair;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.phys.Vec3;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

import java.util.List;

public class LookAtTarget<E extends Mob> extends ExtendedBehaviour<E> {
    public LookAtTarget() { runFor(e -> 45 + e.m_217043_().m_188503_(45)); }
    @Override protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() { return List.of(Pair.of(MemoryModuleType.f_26371_, MemoryStatus.VALUE_PRESENT)); }
    @Override protected boolean shouldKeepRunning(E entity) { return BrainUtils.hasMemory(entity, MemoryModuleType.f_26371_); }
    @Override protected void start(E entity) { tick(entity); }
    @Override protected void tick(E entity) {
        var tracker = BrainUtils.getMemory(entity, MemoryModuleType.f_26371_);
        if (tracker == null) return;
        Vec3 p = tracker.m_7024_();
        entity.m_21563_().m_24946_(p.f_82479_, p.f_82480_, p.f_82481_);
    }
    @Override protected void stop(E entity) { BrainUtils.clearMemory(entity, MemoryModuleType.f_26371_); }
}
