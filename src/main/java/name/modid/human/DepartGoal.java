package name.modid.human;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/** Walks out of the house to a distant spot, then marks itself ready to depart. */
public class DepartGoal extends Goal {

    private static final double AWAY_DIST = 20.0;       // clear this far from the door before leaving
    /**
     * 400 ticks, 20 seconds at 20 ticks per second. After this the goal marks itself ready however
     * far it got.
     */
    private static final int TIMEOUT = 20 * 20;
    private static final int REPATH_INTERVAL = 20;

    private final HumanEntity human;
    private final double speed;
    private BlockPos target;
    private int ticks;

    public DepartGoal(HumanEntity human, double speed) {
        this.human = human;
        this.speed = speed;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override public boolean canUse() { return human.isDeparting(); }
    @Override public boolean canContinueToUse() { return canUse(); }

    @Override public void start() {
        // Starting at MAX_VALUE makes the first measured distance to the outside spot count as
        // progress.
        this.ticks = 0; this.repathCooldown = 0; this.bestOutDistSq = Double.MAX_VALUE;
        this.stuckTicks = 0;
        this.target = pickTarget();
    }

    @Override
    public void stop() {
        // Closes every door it opened that is still open, so ending the goal early does not leave
        // them open. Clearing the list means the next start begins empty.
        if (this.human.level() instanceof ServerLevel level) {
            for (BlockPos p : this.opened) {
                BlockState state = level.getBlockState(p);
                if (state.getBlock() instanceof DoorBlock d
                        && state.getValue(DoorBlock.OPEN))
                    d.setOpen(this.human, level, state, p, false);
            }
        }
        this.opened.clear();
    }

    /** How fast it leaves. One that was spared leaves quicker. */
    private double departSpeed() {
        return human.wasSpared() ? this.speed * 1.5 : this.speed;
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void tick() {
        this.ticks++;
        workDoors();
        BlockPos door = this.human.getDoorPos();
        // A missing door counts as far enough, so the goal is ready on its first tick. Compared
        // squared: more than 400, which is 20 blocks.
        boolean farEnough = door == null || this.human.distanceToSqr(door.getX() + 0.5, door.getY(), door.getZ() + 0.5) > AWAY_DIST * AWAY_DIST;
        // One that was spared is ready to go after a short wait, however far it got.
        if (human.wasSpared() && this.ticks >= 20 * 7) { this.human.setReadyToDepart(true); return; }
        if (farEnough || this.ticks > TIMEOUT) { this.human.setReadyToDepart(true); return; }
        // While still nearer the inside spot than the outside one, steer straight through the door
        // instead of pathfinding.
        BlockPos out = this.human.getOutsideSpot(), in = this.human.getInsideSpot();
        // Needs both spots. It counts as inside while nearer the inside spot than the outside one.
        boolean stillInside = out != null && in != null
                && this.human.distanceToSqr(in.getX() + 0.5, in.getY(), in.getZ() + 0.5)
                < this.human.distanceToSqr(out.getX() + 0.5, out.getY(), out.getZ() + 0.5);
        if (stillInside) {
            BlockPos doorAt = this.human.getDoorPos();
            // The offset from the door to the outside spot. The aim is pushed 1.5 of it past the
            // outside spot. Example: door x=10, outside x=11 gives an aim of x=13.0. With no door
            // it aims at the centre of the outside spot.
            int dx = doorAt == null ? 0 : out.getX() - doorAt.getX();
            int dz = doorAt == null ? 0 : out.getZ() - doorAt.getZ();
            // Stops the path so navigation does not override the direct move target.
            this.human.getNavigation().stop();
            this.human.getMoveControl().setWantedPosition(out.getX() + 0.5 + dx * 1.5,
                    out.getY(), out.getZ() + 0.5 + dz * 1.5, departSpeed());
            double distSq = this.human.distanceToSqr(out.getX() + 0.5, out.getY(), out.getZ() + 0.5);
            // Only a gain of more than 0.05 counts as progress, so small jitter still builds up
            // stuck ticks.
            if (distSq < bestOutDistSq - 0.05D) {
                bestOutDistSq = distSq;
                stuckTicks = 0;
            } else if (++stuckTicks >= STUCK_TICKS && doorAt != null
                    && this.human.blockPosition().distManhattan(doorAt) <= 1) {
                // No progress for a while right at the door: put it on the outside spot.
                this.human.snapTo(out.getX() + 0.5, out.getY(), out.getZ() + 0.5,
                        this.human.getYRot(), this.human.getXRot());
                HumanLog.event(this.human, "caught on the door — stepped out");
                stuckTicks = 0;
                // Restarts progress tracking from the snapped position.
                bestOutDistSq = Double.MAX_VALUE;
            }
            return;
        }
        if (this.target == null) return;
        // The cooldown starts at 0, so the first tick outside paths at once, then every
        // REPATH_INTERVAL ticks.
        if (--this.repathCooldown <= 0) {
            this.repathCooldown = REPATH_INTERVAL;
            boolean pathed = this.human.getNavigation().moveTo(this.target.getX() + 0.5, this.target.getY(), this.target.getZ() + 0.5, departSpeed());
            if (!pathed) this.human.getMoveControl().setWantedPosition(this.target.getX() + 0.5, this.target.getY(), this.target.getZ() + 0.5, departSpeed());
        }
    }

    /** Doors it opened on the way out, closed again once it is clear of them. */
    private final List<BlockPos> opened = new ArrayList<>();
    private double bestOutDistSq;
    /** Ticks without progress toward the outside spot. */
    private int stuckTicks;
    /**
     * 60 ticks, 3 seconds.
     */
    private static final int STUCK_TICKS = 60;
    /** Throttles re-pathing. */
    private int repathCooldown;

    private void workDoors() {
        if (!(this.human.level() instanceof ServerLevel level)) return;
        // Only touches doors once it may let itself out, or has already been inside the house.
        if (!this.human.canLetHimselfOut() && !this.human.hasEnteredHouse()) return;
        BlockPos here = this.human.blockPosition();
        // Its own block plus the six neighbours.
        for (BlockPos p : new BlockPos[]{here, here.north(), here.south(), here.east(), here.west(), here.above(), here.below()}) {
            BlockState state = level.getBlockState(p);
            // Only closed lower halves are taken. Each door is recorded once by its lower
            // position, and doors already open are never recorded or closed by this goal.
            if (state.getBlock() instanceof DoorBlock d
                    && state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER
                    && !state.getValue(DoorBlock.OPEN)) {
                d.setOpen(this.human, level, state, p, true);
                this.opened.add(p.immutable());
            }
        }
        // Shut doors behind once it's properly outside.
        this.opened.removeIf(p -> {
            // Squared 12 is about 3.46 blocks from the door centre. Nearer than that, the door
            // stays open and stays listed.
            if (this.human.distanceToSqr(p.getX() + 0.5, p.getY(), p.getZ() + 0.5) < 12) return false;
            BlockState s = level.getBlockState(p);
            if (s.getBlock() instanceof DoorBlock d && s.getValue(DoorBlock.OPEN))
                d.setOpen(this.human, level, s, p, false);
            // Dropped even when the block is no longer a door.
            return true;
        });
    }

    private BlockPos pickTarget() {
        BlockPos door = this.human.getDoorPos();
        BlockPos out = this.human.getOutsideSpot();
        if (door != null && out != null) {
            int dx = out.getX() - door.getX(), dz = out.getZ() - door.getZ();
            // 24 times the door-to-outside offset past the outside spot. An outside spot one block
            // east gives a target 24 blocks further east. If the spot equals the door, the target
            // is the spot itself.
            return new BlockPos(out.getX() + dx * 24, out.getY(), out.getZ() + dz * 24);
        }
        // With no door or outside spot, the target is where it already stands.
        return this.human.blockPosition();
    }
}
