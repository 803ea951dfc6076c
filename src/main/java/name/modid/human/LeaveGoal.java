/*
 * Walks a leaving human out through his assigned door and ends by setting readyToDepart. While the
 * door is open, he heads for the outside spot: he digs out any snow in the way first, and is moved
 * through directly if stuck in the doorway. While it is closed, he waits at the inside spot facing
 * the door, tries to open it himself after 30 seconds, and after 60 seconds is marked ready
 * anyway. The goal updates every tick, but requests a new path at most once per REPATH_INTERVAL
 * ticks.
 */
package name.modid.human;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;

public class LeaveGoal extends net.minecraft.world.entity.ai.goal.Goal {
    /**
     * 600 ticks before trying the door, 1200 before giving up; arrival means within 2.2 blocks
     * (4.84 squared).
     */
    private static final int SELF_OPEN_TICKS = 30 * 20;
    private static final int PATIENCE_TICKS = 60 * 20;
    private static final double ARRIVE_DIST_SQ = 2.2D * 2.2D;
    private static final int REPATH_INTERVAL = 20;

    private final HumanEntity human;
    private final double speed;

    private int waiting;
    private int repathCooldown;
    private int digCooldown;
    /**
     * Closest squared distance to the outside spot so far; stuckTicks counts ticks without beating
     * it by more than 0.05.
     */
    private double bestOutDistSq;
    private int stuckTicks;

    private static final int STUCK_TICKS = 60;

    public LeaveGoal(HumanEntity human, double speed) {
        this.human = human;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        // Setting readyToDepart does not end this goal; it runs until leaving is cleared or the
        // door is unassigned.
        return human.isLeaving() && human.getDoorPos() != null;
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        // Resetting repathCooldown and digCooldown to 0 lets the first path request and first dig
        // happen on the first tick.
        waiting = 0;
        repathCooldown = 0;
        digCooldown = 0;
        bestOutDistSq = Double.MAX_VALUE;
        stuckTicks = 0;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        ServerLevel level = (ServerLevel) human.level();
        net.minecraft.core.BlockPos door = human.getDoorPos();
        if (door == null) return;

        if (Doors.isOpen(level, door)) {
            net.minecraft.core.BlockPos out = human.getOutsideSpot();
            if (out == null) return;
            net.minecraft.core.BlockPos snow = Digging.blocking(level, human, out);
            if (snow != null) {
                human.getNavigation().stop();
                // A dig happens at once, then one block every Digging.TICKS_PER_BLOCK ticks, with
                // navigation held still in between.
                if (--digCooldown <= 0) {
                    digCooldown = Digging.TICKS_PER_BLOCK;
                    Digging.dig(level, human, snow);
                }
                return;
            }
            moveTowards(out);
            double distSq = human.distanceToSqr(out.getX() + 0.5D, out.getY(), out.getZ() + 0.5D);
            if (distSq < ARRIVE_DIST_SQ) {
                human.setReadyToDepart(true);
                return;
            }
            // Example: a best of 9.0 needs a distance below 8.95 to count as progress. Sixty ticks
            // without progress, while within one Manhattan step of the door, trigger the snap.
            if (distSq < bestOutDistSq - 0.05D) {
                bestOutDistSq = distSq;
                stuckTicks = 0;
            } else if (++stuckTicks >= STUCK_TICKS && human.blockPosition().distManhattan(door) <= 1) {
                // No progress while standing in the doorway: place him on the outside spot directly.
                human.getNavigation().stop();
                human.snapTo(out.getX() + 0.5D, out.getY(), out.getZ() + 0.5D,
                        human.getYRot(), human.getXRot());
                HumanLog.event(human, "caught on the door — stepped through");
                stuckTicks = 0;
                bestOutDistSq = Double.MAX_VALUE;
            }
            return;
        }

        // With the door closed, he first walks to within arrival range of the inside spot, then
        // stops and waits there.
        net.minecraft.core.BlockPos inside = human.getInsideSpot();
        if (inside != null
                && human.distanceToSqr(inside.getX() + 0.5D, inside.getY(), inside.getZ() + 0.5D) > ARRIVE_DIST_SQ) {
            moveTowards(inside);
            return;
        }
        human.getNavigation().stop();
        human.getLookControl().setLookAt(door.getX() + 0.5D, door.getY() + 1.0D, door.getZ() + 0.5D);

        // The == means the door is tried exactly once, at 600 ticks, while waiting keeps counting
        // toward the 1200-tick limit.
        if (++waiting == SELF_OPEN_TICKS) {
            if (openByHand(level, door)) {
                human.setCanLetHimselfOut(true);
                var evaluator = human.getNavigation().getNodeEvaluator();
                // Afterwards the path finder may open doors itself.
                if (evaluator != null) evaluator.setCanOpenDoors(true);
                HumanLog.event(human, "let himself out after %ds at %s", SELF_OPEN_TICKS / 20, HumanLog.at(human));
            } else {
                HumanLog.event(human, "door will not open by hand — waiting it out");
            }
        }
        if (waiting > PATIENCE_TICKS) {
            human.setReadyToDepart(true);
        }
    }

    /**
     * Returns false for a block that is not a door or a door that cannot be opened by hand, such
     * as one needing redstone; an already open door counts as success.
     */
    private boolean openByHand(ServerLevel level, net.minecraft.core.BlockPos door) {
        BlockState state = level.getBlockState(door);
        if (!(state.getBlock() instanceof DoorBlock d)) return false;
        if (!d.type().canOpenByHand()) return false;
        if (state.getValue(DoorBlock.OPEN)) return true;
        d.setOpen(human, level, state, door, true);
        return true;
    }

    private void moveTowards(net.minecraft.core.BlockPos target) {
        // Spaces navigation requests REPATH_INTERVAL ticks apart instead of recomputing the path
        // every tick.
        if (--repathCooldown > 0) return;
        repathCooldown = REPATH_INTERVAL;
        human.getNavigation().moveTo(target.getX() + 0.5D, target.getY(), target.getZ() + 0.5D, speed);
    }
}
