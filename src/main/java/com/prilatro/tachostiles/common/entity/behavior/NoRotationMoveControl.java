/*
 * Keeps a scav's body rotation locked on its target while moving. When the scav drives raw
 * movement input itself, the normal move update is skipped. Otherwise that update runs first, and
 * the lock is applied only if the brain's target is non-null and passes m_6084_.
 */
package com.prilatro.tachostiles.common.entity.behavior;

import com.prilatro.tachostiles.common.entity.AbstractScavEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.tslat.smartbrainlib.util.BrainUtils;

public class NoRotationMoveControl extends MoveControl {

    private final AbstractScavEntity entity;

    public NoRotationMoveControl(Mob mob) {
        super(mob);
        this.entity = (AbstractScavEntity) mob;
    }

    @Override
    public void m_8126_() {
        // Movement input is being driven directly elsewhere.
        // Skip vanilla processing entirely and lock body rotation to target.
        if (entity.isDrivingRawMovementInput()) {
            entity.forceLockRotationOnTarget();
            return;
        }

        super.m_8126_();

        // With no such target, the rotation left by the normal update stands.
        LivingEntity target = BrainUtils.getTargetOfEntity(entity);
        if (target != null && target.m_6084_()) {
            entity.forceLockRotationOnTarget();
            return;
        }
    }
}
