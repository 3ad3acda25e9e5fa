// Stand-in for SmartBrainLib's GroupBehaviour: runs one child picked when it starts, for as long as that child runs.
package net.tslat.smartbrainlib.api.core.behaviour;

import com.mojang.datafixers.util.Pair;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

import java.util.List;

public abstract class GroupBehaviour<E extends LivingEntity> extends ExtendedBehaviour<E> {
    /**
     * Children carry no weights here, while SmartBrainLib's group also accepts weighted children.
     */
    protected final List<ExtendedBehaviour<? super E>> children;
    private ExtendedBehaviour<? super E> running;

    @SafeVarargs
    protected GroupBehaviour(ExtendedBehaviour<? super E>... children) { this.children = List.of(children); noTimeout(); }

    /** The children in the order they are tried. */
    protected abstract List<ExtendedBehaviour<? super E>> order(E entity);

    @Override protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() { return List.of(); }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean m_6114_(ServerLevel level, E entity) {
        running = null;
        for (ExtendedBehaviour<? super E> child : order(entity))
            if (((Behavior<E>) child).m_22554_(level, entity, level.m_46467_())) { running = child; return true; }
        return false;
    }
    @Override
    @SuppressWarnings("unchecked")
    protected void tick(E entity) { ((Behavior<E>) running).m_22558_((ServerLevel) entity.m_9236_(), entity, entity.m_9236_().m_46467_()); }
    @Override protected boolean shouldKeepRunning(E entity) { return running != null && running.m_22536_() == Status.RUNNING; }
    @Override
    @SuppressWarnings("unchecked")
    protected void stop(E entity) {
        if (running != null) ((Behavior<E>) running).m_22562_((ServerLevel) entity.m_9236_(), entity, entity.m_9236_().m_46467_());
        running = null;
    }
}
