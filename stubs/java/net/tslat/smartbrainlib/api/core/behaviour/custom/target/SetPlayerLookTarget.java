// Stand-in for SmartBrainLib's SetPlayerLookTarget: sets LOOK_TARGET to the nearest player within 16 blocks.
package net.tslat.smartbrainlib.api.core.behaviour.custom.target;

import com.mojang.datafixers.util.Pair;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.PositionTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.player.Player;
import net.tslat.smartbrainlib.util.BrainUtils;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;

import java.util.List;

public class SetPlayerLookTarget<E extends LivingEntity> extends ExtendedBehaviour<E> {
    private Player player;
    @Override protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() { return List.of(); }
    /**
     * Scans the level for the player; SmartBrainLib reads nearby players from sensor memory
     * instead.
     */
    @Override protected boolean m_6114_(ServerLevel level, E entity) { return (player = level.m_45930_(entity, 16)) != null; }
    @Override protected void start(E entity) { BrainUtils.setMemory(entity, MemoryModuleType.f_26371_, PositionTracker.of(player)); }
}
