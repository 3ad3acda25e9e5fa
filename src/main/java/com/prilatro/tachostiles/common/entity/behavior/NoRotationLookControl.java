/*
 * Runs the normal look-control update and then has the scav force its rotation onto its target, so
 * that lock always has the last word.
 */
package com.prilatro.tachostiles.common.entity.behavior;

import com.prilatro.tachostiles.common.entity.AbstractScavEntity;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.LookControl;

public class NoRotationLookControl extends LookControl {

    private final AbstractScavEntity entity;

    public NoRotationLookControl(Mob mob) {
        super(mob);
        // Any mob that is not an AbstractScavEntity makes this cast throw.
        this.entity = (AbstractScavEntity) mob;
    }

    @Override
    public void m_8128_() {
        super.m_8128_();
        entity.forceLockRotationOnTarget();
    }
}
