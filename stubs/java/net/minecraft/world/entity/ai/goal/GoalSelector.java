// Stand-in for Minecraft's GoalSelector: starts usable goals, ticks running ones and stops those that can't continue.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) { // addGoal
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }
    public Set<WrappedGoal> m_148105_() { return new LinkedHashSet<>(goals); } // getAvailableGoals

    public void tick() {
        for (WrappedGoal w : goals) {
            if (w.running && !w.goal.m_8045_()) { w.running = false; w.goal.m_8041_(); }
            else if (!w.running && w.goal.m_8036_()) { w.running = true; w.goal.m_8056_(); }
            if (w.running) w.goal.m_8037_();
        }
    }
}
