// Stand-in for SmartBrainLib's Idle: does nothing for its run time.
package net.tslat.smartbrainlib.api.core.behaviour.custom.misc;

import com.mojang.datafixers.util.Pair;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

import java.util.List;

public class Idle<E extends LivingEntity> extends ExtendedBehaviour<E> {
    @Override protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() { return List.of(); }
    @Override protected boolean shouldKeepRunning(E entity) { return true; }
}
