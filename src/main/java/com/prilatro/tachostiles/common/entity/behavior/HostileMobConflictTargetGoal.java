package com.prilatro.tachostiles.common.entity.behavior;

import com.prilatro.tachostiles.common.entity.AbstractScavEntity;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;

/**
 * Makes a mob target the nearest visible AbstractScavEntity (scavengers and soldiers).
 */
public class HostileMobConflictTargetGoal extends NearestAttackableTargetGoal<AbstractScavEntity> {

    public HostileMobConflictTargetGoal(Mob mob) {
        // Random interval 10, must see the target, need not reach it, no extra filter.
        super(mob, AbstractScavEntity.class, 10, true, false, null);
    }
}
