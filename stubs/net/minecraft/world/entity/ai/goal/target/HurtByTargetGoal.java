// Stand-in for Minecraft (HurtByTargetGoal): not the real library.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob);
        this.toIgnoreDamage = toIgnoreDamage;
    }

    @Override
    public boolean canUse() {
        LivingEntity by = mob.getLastHurtByMob();
        if (mob.getLastHurtByMobTimestamp() == timestamp || !canAttack(by)) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isInstance(by)) return false;
        return true;
    }

    @Override
    public void start() {
        targetMob = mob.getLastHurtByMob();
        timestamp = mob.getLastHurtByMobTimestamp();
        // Unlike Minecraft's goal, nearby mobs are never alerted here (no setAlertOthers).
        super.start();
    }
}
