// Stand-in for Minecraft's FloatGoal: a mob in water keeps jumping to float.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;
    public FloatGoal(Mob mob) { this.mob = mob; }
    @Override public boolean m_8036_() { return mob.m_20072_(); }
    @Override public void m_8037_() { if (mob.m_217043_().m_188501_() < 0.8f) mob.m_21569_().m_24901_(); }
}
