/*
 * Walks a scav toward the spot stored in its investigatePosition field and ends once the entity
 * named by investigateTargetId is seen again or the spot is reached. Those two fields are the
 * shared state: start turns the position into a walk-target memory, tick clears both fields on
 * success or arrival, and that clearing makes shouldKeepRunning return false, so stop then removes
 * the walk target.
 */
package com.prilatro.tachostiles.common.entity.behavior;

import com.prilatro.tachostiles.common.entity.AbstractScavEntity;
import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.tslat.smartbrainlib.api.core.behaviour.ExtendedBehaviour;
import net.tslat.smartbrainlib.util.BrainUtils;

/**
 * Walks the NPC to the last known position of a lost target, re-acquiring
 * the target if it comes back into sight on the way.
 */
public class InvestigateLastKnownPosition<E extends AbstractScavEntity> extends ExtendedBehaviour<E> {

    /**
     * The behaviour may only start while this memory holds no value.
     */
    private static final List<Pair<MemoryModuleType<?>, MemoryStatus>> MEMORY_REQUIREMENTS = ObjectArrayList.of(
            Pair.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_ABSENT)
    );

    /**
     * Kept squared so it can be compared with a squared distance: 2.4 blocks away gives 5.76,
     * below 6.25, so it counts as arrived.
     */
    private static final double ARRIVE_DIST_SQ = 2.5 * 2.5;
    /**
     * At 20 server ticks per second this drops the current path about once a second.
     */
    private static final int RETARGET_INTERVAL_TICKS = 20;

    /**
     * Reset in start, so each run waits a full interval before its first path reset.
     */
    private int ticksSinceRetarget = 0;

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return MEMORY_REQUIREMENTS;
    }

    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        // Both fields must be set, since start reads investigatePosition to build the walk target.
        return entity.investigateTargetId != null && entity.investigatePosition != null;
    }

    @Override
    protected void start(E entity) {
        ticksSinceRetarget = 0;
        // Speed 1.0 and a close-enough range of 2 blocks.
        BrainUtils.setMemory(entity, MemoryModuleType.f_26370_,
                new WalkTarget(entity.investigatePosition, 1.0f, 2));
    }

    @Override
    protected void tick(E entity) {
        if (entity.investigateTargetId != null) {
            // The lookup is by UUID, and a null result fails the instanceof check below.
            Entity trackedEntity = ((ServerLevel) entity.m_9236_()).m_8791_(entity.investigateTargetId);
            if (trackedEntity instanceof LivingEntity living
                    && living.m_6084_()
                    && entity.isValidTarget(living)
                    && entity.hasLineOfSight(living)) {
                // Hands the entity back as the brain's target and clears both fields, which ends
                // the behaviour through shouldKeepRunning.
                BrainUtils.setTargetOfEntity(entity, living);
                entity.m_6710_(living);
                entity.investigateTargetId  = null;
                entity.investigatePosition  = null;
                return;
            }
        }

        // Adding 0.5 to X and Z measures to the centre of the block, while Y uses the block's
        // floor.
        if (entity.investigatePosition != null
                && entity.m_20275_(
                        entity.investigatePosition.m_123341_() + 0.5,
                        entity.investigatePosition.m_123342_(),
                        entity.investigatePosition.m_123343_() + 0.5
                ) < ARRIVE_DIST_SQ) {
            // Reached the spot without seeing the target, so clearing the fields ends the
            // behaviour.
            entity.investigateTargetId  = null;
            entity.investigatePosition  = null;
            return;
        }

        // Periodically stop navigation so the path to the walk target is recomputed
        ticksSinceRetarget++;
        if (ticksSinceRetarget >= RETARGET_INTERVAL_TICKS && entity.investigatePosition != null) {
            ticksSinceRetarget = 0;
            entity.m_21573_().m_26569_();
        }
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        return entity.investigateTargetId != null
                && entity.investigatePosition != null;
    }

    @Override
    protected void stop(E entity) {
        BrainUtils.clearMemory(entity, MemoryModuleType.f_26370_);
    }
}
