// Stand-in for Minecraft's Brain: an entity's memories; a Provider makes it.
package net.minecraft.world.entity.ai;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); } // getMemory
    public <U> void m_21879_(MemoryModuleType<U> type, U value) { if (value == null) memories.remove(type); else memories.put(type, value); } // setMemory
    public void m_21936_(MemoryModuleType<?> type) { memories.remove(type); } // eraseMemory
    public boolean m_21874_(MemoryModuleType<?> type) { return memories.containsKey(type); } // hasMemoryValue
    public boolean m_21876_(MemoryModuleType<?> type, MemoryStatus status) { // checkMemory
        return switch (status) { case VALUE_PRESENT -> m_21874_(type); case VALUE_ABSENT -> !m_21874_(type); };
    }
    /**
     * Does nothing here, while the real tick expires memories, runs sensors and starts and ticks
     * behaviors.
     */
    public void m_21865_(ServerLevel level, E entity) {} // tick

    public static class Provider<E extends LivingEntity> {
        public Brain<E> makeBrain() { return new Brain<>(); }
    }
}
