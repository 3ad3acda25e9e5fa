// Stand-in for SmartBrainLib's SmartBrainOwner: an entity that lists its sensors and its core, idle and fight tasks.
package net.tslat.smartbrainlib.api;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.tslat.smartbrainlib.api.core.BrainActivityGroup;
import net.tslat.smartbrainlib.api.core.SmartBrain;
import net.tslat.smartbrainlib.api.core.sensor.ExtendedSensor;

import java.util.List;

public interface SmartBrainOwner<T extends LivingEntity & SmartBrainOwner<T>> {
    List<? extends ExtendedSensor<? extends T>> getSensors();
    default BrainActivityGroup<? extends T> getCoreTasks() { return BrainActivityGroup.empty(); }
    default BrainActivityGroup<? extends T> getIdleTasks() { return BrainActivityGroup.empty(); }
    default BrainActivityGroup<? extends T> getFightTasks() { return BrainActivityGroup.empty(); }

    @SuppressWarnings("unchecked")
    default void tickBrain(T entity) { ((SmartBrain<T>) entity.m_6274_()).m_21865_((ServerLevel) entity.m_9236_(), entity); }
}
