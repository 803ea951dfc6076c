/*
 * AI goal that runs the human away from his stored attacker for as long as his fleeing flag is
 * set. Each tick first checks whether the flight is over: the attacker is lost, 24 blocks away, or
 * the 30-second cap is hit. If it is over, the goal says a parting line and switches him from
 * fleeing to departing, which ends the goal. While he is nearer the inside spot than the outside
 * one, it steers him straight out through the door. Otherwise, every 10 ticks it picks a point 12
 * blocks directly away, and turns by 60 degrees when the last interval gained no distance.
 */
package name.modid.human;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Hit while unarmed: he runs from whoever hit him, out of the house first, and once clear he calls back and goes. */
public class FleeGoal extends Goal {
    private static final double SAFE_DIST = 24.0;
    /**
     * 30 seconds at 20 ticks per second, counted from start.
     */
    private static final int TIMEOUT = 30 * 20;
    private static final int REPATH_INTERVAL = 10;

    private final HumanEntity human;
    private final double speed;
    private int ticks;
    private int repathCooldown;
    private double lastDistSq;
    /** Added to the straight-away heading while that way is blocked. */
    private double turn;

    public FleeGoal(HumanEntity human, double speed) {
        this.human = human;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return human.isFleeing();
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        ticks = 0;
        repathCooldown = 0;
        // With lastDistSq at zero, the first re-plan turns only if he is within half a block of
        // the attacker.
        lastDistSq = 0;
        turn = 0;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        ServerPlayer from = human.getAttacker();
        boolean lost = from == null || !from.isAlive() || from.level() != human.level();
        // lost is tested first, so distanceToSqr never gets a null attacker, and ticks only counts
        // up once the first two tests pass.
        if (lost || human.distanceToSqr(from) > SAFE_DIST * SAFE_DIST || ++ticks > TIMEOUT) {
            HumanLog.event(human, "got away after %ds at %s", ticks / 20, HumanLog.at(human));
            Encounters.say(human, Lines.fled(human.getRandom()));
            human.setFleeing(false);
            human.setDeparting(true);
            return;
        }
        BlockPos door = human.getDoorPos(), in = human.getInsideSpot(), out = human.getOutsideSpot();
        // He counts as inside only once he has entered and all three door positions are known. He
        // must also be closer to the inside spot's block centre than to the outside one's.
        boolean inside = human.hasEnteredHouse() && door != null && in != null && out != null
                && human.distanceToSqr(in.getX() + 0.5, in.getY(), in.getZ() + 0.5)
                < human.distanceToSqr(out.getX() + 0.5, out.getY(), out.getZ() + 0.5);
        if (inside) {
            // Out through the door first, pushing it open on the way.
            BlockState state = human.level().getBlockState(door);
            // Opens only a closed door that can be opened by hand, and only while he is within two
            // blocks of it (Manhattan distance).
            if (state.getBlock() instanceof DoorBlock d && !state.getValue(DoorBlock.OPEN)
                    && d.type().canOpenByHand() && human.blockPosition().distManhattan(door) <= 2) {
                d.setOpen(human, human.level(), state, door, true);
            }
            int dx = out.getX() - door.getX(), dz = out.getZ() - door.getZ();
            human.getNavigation().stop();
            // Aims 1.5 blocks past the outside spot, in the direction from door to outside. For
            // example, a door at x 10 and an outside spot at x 11 give dx 1 and a target x of 11.5
            // + 1.5 = 13. Navigation is stopped first so no path competes with this target.
            human.getMoveControl().setWantedPosition(out.getX() + 0.5 + dx * 1.5, out.getY(),
                    out.getZ() + 0.5 + dz * 1.5, speed);
            return;
        }
        // Outside, a new heading is chosen only every REPATH_INTERVAL ticks. The cooldown starts
        // at zero, so the first outside tick picks one at once.
        if (--repathCooldown > 0) return;
        repathCooldown = REPATH_INTERVAL;
        double distSq = human.distanceToSqr(from);
        // Gaining less than 0.25 in squared distance since the last re-plan counts as stuck. That
        // adds a random plus or minus 60 degrees to the heading, and the turn keeps adding up
        // until start resets it.
        if (distSq <= lastDistSq + 0.25) {
            turn += (human.getRandom().nextBoolean() ? 1 : -1) * Math.PI / 3; // no ground gained: try another way
        }
        lastDistSq = distSq;
        // The heading runs straight away from the attacker, plus the turn so far. For example, an
        // attacker due west gives angle 0 and a target 12 blocks east; with a turn of pi/3 the
        // target is about 6 east and 10.4 south.
        double a = Math.atan2(human.getZ() - from.getZ(), human.getX() - from.getX()) + turn;
        double tx = human.getX() + Math.cos(a) * 12, tz = human.getZ() + Math.sin(a) * 12;
        // When no path to the point can be made, he falls back on steering straight at it with the
        // move control.
        if (!human.getNavigation().moveTo(tx, human.getY(), tz, speed)) {
            human.getMoveControl().setWantedPosition(tx, human.getY(), tz, speed);
        }
        human.getLookControl().setLookAt(tx, human.getEyeY(), tz);
    }
}
