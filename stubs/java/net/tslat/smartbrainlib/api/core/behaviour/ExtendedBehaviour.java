// Stand-in for SmartBrainLib's ExtendedBehaviour: memory requirements, start/tick/stop hooks, and a run time (60 ticks unless runFor or noTimeout).
package net.tslat.smartbrainlib.api.core.behaviour;

import com.mojang.datafixers.util.Pair;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

import java.util.List;
import java.util.function.Function;

/**
 * Unlike SmartBrainLib's class, this stub has no cooldown, start or stop conditions, or start and
 * stop callbacks; runFor and noTimeout are its only settings.
 */
public abstract class ExtendedBehaviour<E extends LivingEntity> extends Behavior<E> {
    private Function<E, Integer> runtimeProvider = e -> 60;

    public final ExtendedBehaviour<E> runFor(Function<E, Integer> timingProvider) { runtimeProvider = timingProvider; return this; }
    public final ExtendedBehaviour<E> noTimeout() { return runFor(e -> Integer.MAX_VALUE); }

    protected abstract List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements();

    @Override
    protected boolean hasRequiredMemories(E entity) {
        for (Pair<MemoryModuleType<?>, MemoryStatus> req : getMemoryRequirements())
            if (!entity.m_6274_().m_21876_(req.getFirst(), req.getSecond())) return false;
        return true;
    }
    @Override protected long runTime(E entity) { return runtimeProvider.apply(entity); }
    @Override protected final void m_6735_(ServerLevel level, E entity, long time) { start(entity); }
    @Override protected final void m_6725_(ServerLevel level, E entity, long time) { tick(entity); }
    @Override protected final void m_6732_(ServerLevel level, E entity, long time) { stop(entity); }
    @Override protected final boolean m_6737_(ServerLevel level, E entity, long time) { return shouldKeepRunning(entity); }

    protected void start(E entity) {}
    protected void tick(E entity) {}
    protected void stop(E entity) {}
    protected boolean shouldKeepRunning(E entity) { return false; }
}
