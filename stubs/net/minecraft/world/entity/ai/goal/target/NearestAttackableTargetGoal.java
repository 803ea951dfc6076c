// Stand-in for Minecraft (NearestAttackableTargetGoal): not the real library.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> type;
    private final Predicate<LivingEntity> selector;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, mustSee, e -> true); }

    /**
     * mustSee is ignored in this stub, while Minecraft requires line of sight when it is true.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee, Predicate<LivingEntity> selector) {
        super(mob);
        this.type = type;
        this.selector = selector;
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextInt(10) != 0) return false;
        double d = getFollowDistance();
        targetMob = mob.level().getEntitiesOfClass(type, mob.getBoundingBox().inflate(d, 4, d),
                        e -> e != mob && canAttack(e) && selector.test(e) && mob.distanceToSqr(e) <= d * d)
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return targetMob != null;
    }
}
