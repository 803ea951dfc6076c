// Stand-in for Minecraft (TargetGoal): not the real library.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected LivingEntity targetMob;

    protected TargetGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    protected double getFollowDistance() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

    protected static boolean canAttack(LivingEntity t) {
        return t != null && t.isAlive() && !(t instanceof Player p && (p.isCreative() || p.isSpectator()));
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity t = mob.getTarget();
        if (t == null) t = targetMob;
        double d = getFollowDistance();
        // Skips Minecraft's team and line-of-sight checks; only life, game mode and follow range
        // end it.
        if (!canAttack(t) || mob.distanceToSqr(t) > d * d) return false;
        mob.setTarget(t);
        return true;
    }

    @Override
    public void start() { mob.setTarget(targetMob); }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }
}
