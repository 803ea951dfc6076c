// Stand-in for Minecraft (MeleeAttackGoal: chase the target, hit it in reach every 20 ticks): not the real library.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speed;
    private final boolean followEvenIfNotSeen;
    private int ticksUntilNextAttack, repath;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) {
        this.mob = mob;
        this.speed = speed;
        this.followEvenIfNotSeen = followEvenIfNotSeen;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    static boolean attackable(LivingEntity t) {
        return t != null && t.isAlive() && !(t instanceof Player p && (p.isCreative() || p.isSpectator()));
    }

    /**
     * Only the target is checked here; Minecraft also rate-limits this check and needs a path to
     * the target.
     */
    @Override
    public boolean canUse() { return attackable(mob.getTarget()); }

    @Override
    public boolean canContinueToUse() {
        LivingEntity t = mob.getTarget();
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        return attackable(t) && mob.distanceToSqr(t) <= range * range && (followEvenIfNotSeen || !mob.getNavigation().isDone()
                || mob.isWithinMeleeAttackRange(t));
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(mob.getTarget(), speed);
        ticksUntilNextAttack = 0;
        repath = 0;
    }

    @Override
    public void stop() { mob.getNavigation().stop(); }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void tick() {
        LivingEntity t = mob.getTarget();
        if (t == null) return;
        mob.getLookControl().setLookAt(t, 30f, 30f);
        // Fixed 10-tick repath here; Minecraft varies the delay with distance, sight and
        // randomness.
        if (--repath <= 0) {
            repath = 10;
            mob.getNavigation().moveTo(t, speed);
        }
        if (--ticksUntilNextAttack <= 0 && mob.isWithinMeleeAttackRange(t) && mob.level() instanceof ServerLevel sl) {
            ticksUntilNextAttack = 20;
            mob.swing(InteractionHand.MAIN_HAND);
            mob.doHurtTarget(sl, t);
        }
    }
}
