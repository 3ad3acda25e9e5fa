/*
 * Walks a patrol member back toward its leader when it strays, with hysteresis: it starts beyond
 * 12 blocks and keeps going until within 5. m_6114_ resolves patrolLeaderId and caches the result
 * in leader, which start, tick and shouldKeepRunning read, so start depends on that check having
 * just run. It requires f_26372_ to be absent, the opposite of CombatMovement's requirement.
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

public class FollowPatrolLeader<E extends AbstractScavEntity> extends ExtendedBehaviour<E> {

    /**
     * Squared so they compare directly with m_20280_: 144 to start, 25 to stop. A member 8 blocks
     * away will not start following, but one already following keeps going until it is within 5.
     */
    private static final double START_FOLLOW_DIST_SQ = 12.0 * 12.0;
    private static final double STOP_FOLLOW_DIST_SQ = 5.0 * 5.0;
    private static final int RETARGET_INTERVAL_TICKS = 40;

    private static final List<Pair<MemoryModuleType<?>, MemoryStatus>> MEMORY_REQUIREMENTS =
            ObjectArrayList.of(Pair.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_ABSENT));

    private LivingEntity leader;
    private int ticksSinceRetarget = 0;

    @Override
    protected List<Pair<MemoryModuleType<?>, MemoryStatus>> getMemoryRequirements() {
        return MEMORY_REQUIREMENTS;
    }

    @Override
    protected boolean m_6114_(ServerLevel level, E entity) {
        // Leaders themselves never follow.
        if (entity.patrolLeader || entity.patrolLeaderId == null) return false;
        if (BrainUtils.hasMemory(entity, MemoryModuleType.f_26372_)) return false;

        Entity leaderEntity = level.m_8791_(entity.patrolLeaderId);
        if (!(leaderEntity instanceof LivingEntity livingLeader) || !livingLeader.m_6084_()) {
            // A leader that is missing, isn't a LivingEntity or fails m_6084_ is forgotten, so
            // later checks return at the first line until patrolLeaderId is set again.
            entity.patrolLeaderId = null;
            return false;
        }

        leader = livingLeader;
        return entity.m_20280_(leader) > START_FOLLOW_DIST_SQ;
    }

    @Override
    protected void start(E entity) {
        ticksSinceRetarget = 0;
        BrainUtils.setMemory(entity, MemoryModuleType.f_26370_,
                new WalkTarget(leader.m_20183_(), 1.0F, 2));
    }

    @Override
    protected void tick(E entity) {
        // Because of the pre-increment, the walk target is refreshed on the 40th tick and then
        // every 40 ticks, so the member keeps up with a moving leader.
        if (++ticksSinceRetarget >= RETARGET_INTERVAL_TICKS) {
            ticksSinceRetarget = 0;
            BrainUtils.setMemory(entity, MemoryModuleType.f_26370_,
                    new WalkTarget(leader.m_20183_(), 1.0F, 2));
        }
    }

    @Override
    protected boolean shouldKeepRunning(E entity) {
        if (leader == null || !leader.m_6084_()
                || BrainUtils.hasMemory(entity, MemoryModuleType.f_26372_)) {
            return false;
        }
        return entity.m_20280_(leader) > STOP_FOLLOW_DIST_SQ;
    }

    @Override
    protected void stop(E entity) {
        BrainUtils.clearMemory(entity, MemoryModuleType.f_26370_);
        leader = null;
    }
}
