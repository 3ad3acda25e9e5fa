// Stand-in for Minecraft's DefaultRandomPos: a random ground position near a mob.
package net.minecraft.world.entity.ai.util;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    public static Vec3 m_148403_(PathfinderMob mob, int xz, int y) { // getPos
        int x = mob.m_146903_() + mob.m_217043_().m_188503_(2 * xz + 1) - xz;
        int z = mob.m_146907_() + mob.m_217043_().m_188503_(2 * xz + 1) - xz;
        return new Vec3(x + 0.5, mob.m_9236_().groundY(x, z, mob.m_20183_().m_123342_()), z + 0.5);
    }
}
