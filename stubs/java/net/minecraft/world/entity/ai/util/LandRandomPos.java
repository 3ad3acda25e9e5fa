// Stand-in for Minecraft's LandRandomPos: a random position near a mob that is not in water, or null.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class LandRandomPos {
    public static Vec3 m_148488_(PathfinderMob mob, int xz, int y) { // getPos
        for (int i = 0; i < 10; i++) {
            Vec3 pos = DefaultRandomPos.m_148403_(mob, xz, y);
            if (!mob.m_9236_().m_8055_(BlockPos.containing(pos.f_82479_, pos.f_82480_, pos.f_82481_)).m_60734_().water) return pos;
        }
        return null;
    }
}
