/*
 * Drives a human to gather item drops while it is flagged as looting. Each tick it finds the
 * closest live, non-empty item entity in a box around itself and walks toward it. Once the drop is
 * within reach, it puts a copy into its off hand and removes the drop. The goal ends itself by
 * clearing the looting flag and setting the departing flag after two takes, after the timeout, or
 * when no drop is found.
 */
package name.modid.human;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;

/**
 * Moves to the nearest dropped item stack in range and takes it into the off hand,
 * until enough stacks are taken, time runs out or nothing is left; then departs.
 */
public class LootGoal extends Goal {

    private static final int MAX_STACKS = 2;
    private static final double SEARCH_RADIUS = 10.0;
    /**
     * Squared distance, so reach is 2 blocks; a drop exactly 2 blocks away (4.0) counts as reached
     * because the check is strictly greater.
     */
    private static final double REACH_SQ = 4.0;
    private static final int TIMEOUT = 400;   // ~20s per trip
    private static final int REPATH_INTERVAL = 10;

    private final HumanEntity human;
    private final double speed;

    private int taken;
    private int ticks;
    private int repathCooldown;

    public LootGoal(HumanEntity human, double speed) {
        this.human = human;
        this.speed = speed;
        // Claiming MOVE and LOOK keeps other goals that claim movement or looking from running
        // alongside this one.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return human.isLooting() && !human.isDeparting();
    }

    @Override
    public boolean canContinueToUse() {
        if (!canUse()) return false;
        return true;
    }

    @Override
    public void start() {
        // Counters reset each time the goal starts, so the stack limit and the timeout apply per
        // run.
        taken = 0;
        ticks = 0;
        repathCooldown = 0;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        ServerLevel level = (ServerLevel) human.level();
        ticks++;

        // This is checked before searching, so the goal ends on the tick after the second take, or
        // on tick 401.
        if (taken >= MAX_STACKS || ticks > TIMEOUT) {
            done();
            return;
        }

        ItemEntity nearest = null;
        double best = Double.MAX_VALUE;
        // The box extends 10 blocks on every side of the bounding box, so its corners reach
        // farther than 10 blocks; the nearest drop is then picked by squared distance.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class,
                human.getBoundingBox().inflate(SEARCH_RADIUS),
                item -> item.isAlive() && !item.getItem().isEmpty());
        for (ItemEntity e : drops) {
            double d = e.distanceToSqr(human);
            if (d < best) {
                best = d;
                nearest = e;
            }
        }

        if (nearest == null) {
            done();
            return;
        }

        human.getLookControl().setLookAt(nearest);

        if (best > REACH_SQ) {
            // The cooldown starts at 0, so the first out-of-reach tick repaths at once and then
            // every 10 ticks; if no path is found, the move control is aimed straight at the
            // drop's position.
            if (--repathCooldown <= 0) {
                repathCooldown = REPATH_INTERVAL;
                if (!human.getNavigation().moveTo(nearest, speed)) {
                    human.getMoveControl().setWantedPosition(nearest.getX(), nearest.getY(), nearest.getZ(), speed);
                }
            }
            return;
        }

        take(level, nearest);
    }

    private void take(ServerLevel level, ItemEntity drop) {
        // A copy goes into the hand before the drop entity is discarded, so the held stack does
        // not depend on the removed entity.
        ItemStack stack = drop.getItem().copy();
        human.setItemSlot(EquipmentSlot.OFFHAND, stack);
        // A drop chance of 1.0 makes the held stack drop when the human dies.
        human.setDropChance(EquipmentSlot.OFFHAND, 1.0F);
        level.playSound(null, human.getX(), human.getY(), human.getZ(),
                SoundEvents.ITEM_PICKUP, SoundSource.NEUTRAL, 0.6F, 1.0F);
        drop.discard();
        taken++;
        // One slot to hold: the new haul replaces whatever was carried before.
        human.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT);
    }

    private void done() {
        // Clearing looting makes canUse false, so the goal stops at its next check; stopping
        // navigation drops any path still leading toward a drop.
        human.setLooting(false);
        human.setDeparting(true);
        human.getNavigation().stop();
    }
}
