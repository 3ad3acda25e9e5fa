// Stand-in for SmartBrainLib's BrainUtils: reads and writes an entity's brain memories.
package net.tslat.smartbrainlib.util;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class BrainUtils {
    public static <T> T getMemory(LivingEntity entity, MemoryModuleType<T> type) { return entity.m_6274_().m_21952_(type).orElse(null); }
    public static <T> void setMemory(LivingEntity entity, MemoryModuleType<T> type, T value) { entity.m_6274_().m_21879_(type, value); }
    public static void clearMemory(LivingEntity entity, MemoryModuleType<?> type) { entity.m_6274_().m_21936_(type); }
    public static boolean hasMemory(LivingEntity entity, MemoryModuleType<?> type) { return entity.m_6274_().m_21874_(type); }
    public static LivingEntity getTargetOfEntity(LivingEntity entity) { return getMemory(entity, MemoryModuleType.f_26372_); }
    /**
     * Writes only the brain memory; SmartBrainLib's version also sets a Mob's own target.
     */
    public static void setTargetOfEntity(LivingEntity entity, LivingEntity target) { setMemory(entity, MemoryModuleType.f_26372_, target); }
}
