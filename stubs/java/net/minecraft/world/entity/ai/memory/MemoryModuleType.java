// Stand-in for Minecraft's MemoryModuleType: the brain memories the mod uses.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.PositionTracker;

/**
 * Equal by name as a record, while real memory types are registered objects compared by identity.
 */
public record MemoryModuleType<U>(String name) {
    public static final MemoryModuleType<WalkTarget> f_26370_ = new MemoryModuleType<>("walk_target"); // WALK_TARGET
    public static final MemoryModuleType<PositionTracker> f_26371_ = new MemoryModuleType<>("look_target"); // LOOK_TARGET
    public static final MemoryModuleType<LivingEntity> f_26372_ = new MemoryModuleType<>("attack_target"); // ATTACK_TARGET
    public static final MemoryModuleType<Boolean> f_26373_ = new MemoryModuleType<>("attack_cooling_down"); // ATTACK_COOLING_DOWN
}
