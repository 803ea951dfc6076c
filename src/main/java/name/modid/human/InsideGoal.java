/*
 * Drives a housed stranger's indoor behaviour. canUse gates the goal on his flags and, as a side
 * effect, counts dawns and sets him leaving once a new one passes. While running, tick rescores
 * the area through pickSpot every 200 ticks and walks him to the winner, repathing every 20.
 * pickSpot reads the door and inside spot stored on the entity, and tick writes the chosen spot
 * into his debug fields.
 */
package name.modid.human;

import java.util.EnumSet;

import name.modid.HardcoreWinter;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;

/** Once in the house he keeps to a warm, roofed spot away from the door, and at first light he asks to go. */
public class InsideGoal extends Goal {
    private static final long FIRST_LIGHT = 23000L; // dawn: tod 23000-24000
    private static final int SEARCH = 6;
    private static final int REPICK_INTERVAL = 200;
    private static final int REPATH_INTERVAL = 20;
    private static final double ARRIVE_DIST_SQ = 1.5 * 1.5;

    private final HumanEntity human;
    private final double speed;
    private BlockPos spot;
    private int repickCooldown;
    private int repathCooldown;
    /** Dawns (tod 23000) the clock had passed when he was first inside; a later one ends his stay, even one a bed skipped. */
    private long dawns = -1;

    public InsideGoal(HumanEntity human, double speed) {
        this.human = human;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    /** No open sky above his head. */
    public static boolean isSheltered(ServerLevel level, BlockPos pos) {
        return !level.canSeeSky(pos.above());
    }

    @Override
    public boolean canUse() {
        if (!human.hasEnteredHouse() || human.isLeaving() || human.isDeparting() || human.hasDrawnWeapon()
                || human.isBegging() || human.isFleeing()) return false;
        // Shifting the clock back by first light makes the quotient count dawns rather than
        // midnights: clock 22999 gives 23999/24000 = 0, clock 23000 gives 1, and clock 47000 gives
        // 2.
        long now = (human.level().getDefaultClockTime() + 24000L - FIRST_LIGHT) / 24000L;
        // The first check records the baseline; dawns is never reset, so it survives stop and
        // start.
        if (dawns < 0) {
            dawns = now;
        } else if (now > dawns) {
            HumanLog.event(human, "first light — asking to go");
            human.setLeaving(true);
            // Returning false ends the goal, and with the leaving flag set every later check fails
            // at the first test.
            return false;
        }
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        // Zero makes the pre-decrements in tick reach -1, so the first tick picks a spot and paths
        // at once.
        repickCooldown = 0;
        repathCooldown = 0;
    }

    @Override
    public void stop() {
        human.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        ServerLevel level = (ServerLevel) human.level();
        if (--repickCooldown <= 0) {
            repickCooldown = REPICK_INTERVAL;
            spot = pickSpot(level);
        }
        if (spot == null) {
            human.getNavigation().stop();
            return;
        }
        human.debugTarget = spot;
        human.debugSource = "inside";
        double distSq = human.distanceToSqr(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
        if (distSq < ARRIVE_DIST_SQ) {
            human.getNavigation().stop();
            return;
        }
        if (--repathCooldown > 0) return;
        repathCooldown = REPATH_INTERVAL;
        // When no path is found but the spot is within 6 blocks (36 squared), the move control is
        // steered straight at it instead.
        if (!human.getNavigation().moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, speed)
                && distSq < 36.0) {
            human.getMoveControl().setWantedPosition(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, speed);
        }
    }

    /** The warmest roofed standing spot on the house side of the door, then the one furthest from it. */
    private BlockPos pickSpot(ServerLevel level) {
        BlockPos door = human.getDoorPos();
        BlockPos in = human.getInsideSpot();
        BlockPos center = in != null ? in : human.blockPosition();
        // Horizontal vector from the door to the inside spot, pointing into the house.
        int ix = door == null || in == null ? 0 : in.getX() - door.getX();
        int iz = door == null || in == null ? 0 : in.getZ() - door.getZ();
        BlockPos best = null;
        double bestScore = -Double.MAX_VALUE;
        for (int dx = -SEARCH; dx <= SEARCH; dx++) {
            for (int dz = -SEARCH; dz <= SEARCH; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos p = new BlockPos(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    double fromDoor = 0;
                    if (door != null) {
                        int ox = p.getX() - door.getX(), oz = p.getZ() - door.getZ();
                        // A positive dot product puts the column on the inside spot's side, and
                        // under 2 blocks counts as the doorway. With the door at (0,0) and the
                        // inside spot at (1,0), column (3,2) passes with fromDoor about 3.6.
                        if (ox * ix + oz * iz <= 0 || ox * ox + oz * oz < 4) continue; // outside, or in the doorway
                        fromDoor = Math.sqrt(ox * ox + oz * oz);
                    }
                    // Needs room for his body and head, a solid floor and no sky.
                    if (!level.getBlockState(p).isAir() || !level.getBlockState(p.above()).isAir()
                            || !level.getBlockState(p.below()).isSolid() || !isSheltered(level, p)) continue;
                    // Heat outweighs the rest: a tier-2 spot 4 from the door and 5 from him scores
                    // 20+4-1 = 23, beating a tier-1 spot 5 from the door right beside him at about
                    // 15.
                    double score = HardcoreWinter.heatTierCached(level, p) * 10 + Math.min(5.0, fromDoor)
                            - 0.2 * Math.sqrt(human.distanceToSqr(p.getX() + 0.5, p.getY(), p.getZ() + 0.5));
                    if (score > bestScore) {
                        bestScore = score;
                        best = p;
                    }
                }
            }
        }
        return best;
    }
}
