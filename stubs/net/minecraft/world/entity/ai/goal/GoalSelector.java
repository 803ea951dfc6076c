// Stand-in for Minecraft (GoalSelector: priority + flag arbitration): not the real library.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();
    private final Map<Goal.Flag, Wrapped> locked = new EnumMap<>(Goal.Flag.class);
    private int ticks;

    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void addGoal(int priority, Goal goal) { goals.add(new Wrapped(priority, goal)); }

    private void stop(Wrapped w) {
        w.running = false;
        w.goal.stop();
        locked.values().removeIf(o -> o == w);
    }

    // A goal may start when every flag it needs is free or held by a goal with a larger priority number.
    private boolean free(Wrapped w) {
        for (Goal.Flag f : w.goal.getFlags()) {
            Wrapped holder = locked.get(f);
            if (holder != null && holder.priority <= w.priority) return false;
        }
        return true;
    }

    public void tick() {
        ticks++;
        for (Wrapped w : List.copyOf(goals)) if (w.running && !w.goal.canContinueToUse()) stop(w);
        for (Wrapped w : List.copyOf(goals)) {
            // Unlike Minecraft's selector, no flags can be disabled and every running holder can
            // be interrupted.
            if (w.running || !free(w) || !w.goal.canUse()) continue;
            for (Goal.Flag f : w.goal.getFlags()) {
                Wrapped holder = locked.get(f);
                if (holder != null && holder.running) stop(holder);
                locked.put(f, w);
            }
            w.running = true;
            w.goal.start();
        }
        for (Wrapped w : List.copyOf(goals))
            if (w.running && (w.goal.requiresUpdateEveryTick() || ticks % 2 == 0)) w.goal.tick();
    }
}
