// Stand-in for Minecraft's Behavior: a brain task that starts, ticks until it may not continue or times out, and stops.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public abstract class Behavior<E extends LivingEntity> {
    public enum Status { STOPPED, RUNNING }
    private Status status = Status.STOPPED;
    private long endTimestamp;

    public Status m_22536_() { return status; } // getStatus

    public final boolean m_22554_(ServerLevel level, E entity, long gameTime) { // tryStart
        if (!hasRequiredMemories(entity) || !m_6114_(level, entity)) return false;
        status = Status.RUNNING;
        // Always 60 ticks here, while the real class draws a duration between its minimum and
        // maximum, which default to 60.
        endTimestamp = gameTime + runTime(entity);
        m_6735_(level, entity, gameTime);
        return true;
    }
    public final void m_22558_(ServerLevel level, E entity, long gameTime) { // tickOrStop
        if (gameTime <= endTimestamp && m_6737_(level, entity, gameTime)) m_6725_(level, entity, gameTime);
        else m_22562_(level, entity, gameTime);
    }
    public final void m_22562_(ServerLevel level, E entity, long gameTime) { // doStop
        if (status == Status.STOPPED) return;
        status = Status.STOPPED;
        m_6732_(level, entity, gameTime);
    }

    /**
     * Always true here, while the real check tests the behavior's memory entry conditions.
     */
    protected boolean hasRequiredMemories(E entity) { return true; }
    protected long runTime(E entity) { return 60; }
    protected boolean m_6114_(ServerLevel level, E entity) { return true; } // checkExtraStartConditions
    protected void m_6735_(ServerLevel level, E entity, long gameTime) {} // start
    protected void m_6725_(ServerLevel level, E entity, long gameTime) {} // tick
    protected void m_6732_(ServerLevel level, E entity, long gameTime) {} // stop
    protected boolean m_6737_(ServerLevel level, E entity, long gameTime) { return false; } // canStillUse
}
