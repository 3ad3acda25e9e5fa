// Stand-in for Minecraft's Goal: a unit of mob AI run by a GoalSelector.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean m_8036_(); // canUse
    public boolean m_8045_() { return m_8036_(); } // canContinueToUse
    public void m_8056_() {} // start
    public void m_8041_() {} // stop
    public void m_8037_() {} // tick
}
