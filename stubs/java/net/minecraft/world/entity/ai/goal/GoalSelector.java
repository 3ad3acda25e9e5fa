// Stand-in for Minecraft's GoalSelector: starts usable goals, ticks running ones and stops those that can't continue.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    private static final class Wrapped { final int priority; final Goal goal; boolean running; Wrapped(int p, Goal g) { priority = p; goal = g; } }
    private final List<Wrapped> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) { // addGoal
        goals.add(new Wrapped(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }
    public List<Goal> goals() { return goals.stream().map(w -> w.goal).toList(); }

    public void tick() {
        for (Wrapped w : goals) {
            if (w.running && !w.goal.m_8045_()) { w.running = false; w.goal.m_8041_(); }
            else if (!w.running && w.goal.m_8036_()) { w.running = true; w.goal.m_8056_(); }
            if (w.running) w.goal.m_8037_();
        }
    }
}
