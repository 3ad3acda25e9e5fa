// Stand-in for Minecraft's WrappedGoal: a goal in a GoalSelector with its priority and whether it runs.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
    final int priority;
    final Goal goal;
    boolean running;

    WrappedGoal(int priority, Goal goal) { this.priority = priority; this.goal = goal; }

    public Goal m_26015_() { return goal; } // getGoal
}
