// Stand-in for SmartBrainLib's BrainActivityGroup: the behaviours of one activity, and the memory it needs.
package net.tslat.smartbrainlib.api.core;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.tslat.smartbrainlib.api.SmartBrainOwner;

import java.util.List;

/**
 * The activity is a plain string name here, while SmartBrainLib's group holds a vanilla Activity
 * and a start priority.
 */
public record BrainActivityGroup<T extends LivingEntity>(String activity, List<Behavior<?>> behaviours, MemoryModuleType<?> requiredMemory) {
    public static <T extends LivingEntity> BrainActivityGroup<T> empty() { return new BrainActivityGroup<>("empty", List.of(), null); }
    @SafeVarargs
    public static <T extends LivingEntity & SmartBrainOwner<T>> BrainActivityGroup<T> coreTasks(ExtendedBehaviour<? super T>... behaviours) { return new BrainActivityGroup<>("core", List.of(behaviours), null); }
    @SafeVarargs
    public static <T extends LivingEntity & SmartBrainOwner<T>> BrainActivityGroup<T> idleTasks(ExtendedBehaviour<? super T>... behaviours) { return new BrainActivityGroup<>("idle", List.of(behaviours), null); }
    @SafeVarargs
    public static <T extends LivingEntity & SmartBrainOwner<T>> BrainActivityGroup<T> fightTasks(ExtendedBehaviour<? super T>... behaviours) { return new BrainActivityGroup<>("fight", List.of(behaviours), MemoryModuleType.f_26372_); }
}
