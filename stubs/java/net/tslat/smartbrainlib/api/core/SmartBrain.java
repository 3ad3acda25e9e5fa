// Stand-in for SmartBrainLib's SmartBrain: each tick runs core, runs fight while ATTACK_TARGET is set and idle otherwise; an activity that ends has its behaviours stopped.
package net.tslat.smartbrainlib.api.core;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.tslat.smartbrainlib.api.SmartBrainOwner;

import java.util.List;

public class SmartBrain<E extends LivingEntity & SmartBrainOwner<E>> extends Brain<E> {
    private final List<BrainActivityGroup<? extends E>> groups;

    public SmartBrain(E owner) { groups = List.of(owner.getCoreTasks(), owner.getFightTasks(), owner.getIdleTasks()); }

    @Override
    @SuppressWarnings("unchecked")
    public void m_21865_(ServerLevel level, E entity) { // tick
        long time = level.m_46467_();
        BrainActivityGroup<? extends E> fight = groups.get(1);
        boolean fighting = fight.requiredMemory() != null && m_21874_(fight.requiredMemory()) && !fight.behaviours().isEmpty();
        for (BrainActivityGroup<? extends E> group : groups) {
            boolean active = group == groups.get(0) || (group == fight) == fighting;
            for (Behavior<?> b : group.behaviours()) {
                Behavior<E> behaviour = (Behavior<E>) b;
                if (!active) { behaviour.m_22562_(level, entity, time); continue; }
                if (behaviour.m_22536_() == Behavior.Status.STOPPED) behaviour.m_22554_(level, entity, time);
                if (behaviour.m_22536_() == Behavior.Status.RUNNING) behaviour.m_22558_(level, entity, time);
            }
        }
    }
}
