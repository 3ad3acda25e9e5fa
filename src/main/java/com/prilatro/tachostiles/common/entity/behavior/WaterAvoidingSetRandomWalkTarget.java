/*
 * Chooses wander positions as the parent does, except while m_20072_ is true. In that case it asks
 * for a land position within 15 horizontal and 7 vertical blocks, falling back to any position
 * within 10 and 7.
 */
package com.prilatro.tachostiles.common.entity.behavior;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;
import net.tslat.smartbrainlib.api.core.behaviour.custom.path.SetRandomWalkTarget;

import org.jetbrains.annotations.Nullable;

public class WaterAvoidingSetRandomWalkTarget<E extends PathfinderMob> extends SetRandomWalkTarget<E> {



    @Override
    @Nullable
    protected Vec3 getTargetPos(E entity) {
        // When in water, prefer a land position, falling back to any random position
        if (entity.m_20072_()) {
            Vec3 escapePos = LandRandomPos.m_148488_(entity, 15, 7);
            // The fallback may also find nothing, and that null is returned as is.
            return escapePos != null ? escapePos : DefaultRandomPos.m_148403_(entity, 10, 7);
        }
        return super.getTargetPos(entity);
    }

}
