/*
 * Drives a HumanEntity through a house door, one step per tick, using flags it shares with the
 * entity. It walks him to the outside spot, and once he is there it either knocks on a randomized
 * timer until he is answered or breaks the door. Breaking takes BREAK_TICKS ticks and shows the
 * crack overlay stage by stage. Once the door is passable and he stands at it, he pauses unless he
 * broke in, digs out any snow on the way, and steers inward until he counts as inside. Setting
 * enteredHouse or departing ends the goal, and stop() clears any half-finished crack overlay.
 */
package name.modid.human;

import java.util.EnumSet;

import name.modid.HardcoreWinter;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.block.SoundType;

public class AtDoorGoal extends Goal {
    /**
     * Vertical slack allowed when deciding he has reached the outside spot, so a doorstep several
     * blocks higher or lower still counts.
     */
    private static final double MAX_DOORSTEP_RISE = 4.0;
    /**
     * Each knock waits this many ticks plus 0–39 random ticks, so 90–129 ticks in all.
     */
    private static final int KNOCK_INTERVAL = 90;
    private static final int REPATH_INTERVAL = 20;
    /**
     * Progress grows by one per tick while breaking, so a door falls after 200 ticks.
     */
    private static final int BREAK_TICKS = 200;

    private final HumanEntity human;
    private final double speed;
    private int knockCooldown;
    private int repathCooldown;
    private int digCooldown;
    private int breakProgress;
    /**
     * A value of -1 means no crack overlay is currently shown for this entity.
     */
    private int lastStage = -1;
    // A short pause at the open door before walking through.
    private static final int THRESHOLD_PAUSE = 25;
    private int thresholdPause;
    
    public AtDoorGoal(HumanEntity human, double speed) {
        this.human = human;
        this.speed = speed;
        // Claiming MOVE and LOOK keeps other goals that need movement or looking from running at
        // the same time.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    
    @Override
    public boolean canUse() {
        return human.getDoorPos() != null
            && !human.hasEnteredHouse() && !human.isDeparting();
    }
    
    @Override
    public boolean canContinueToUse() {
        // Reuses the start condition, so the goal ends on the tick he enters, departs or loses his
        // door.
        return canUse();
    }

    @Override
    public void start() {
        repathCooldown = 0;
        digCooldown = 0;
        // Brief delay before the first knock.
        knockCooldown = 20;
        thresholdPause = THRESHOLD_PAUSE;
    }

    @Override
    public void stop() {
        human.getNavigation().stop();
        // Clear any crack overlay if we stop mid-break.
        clearBreakProgress();
    }

    private void clearBreakProgress() {
        // Sends the clearing packet only if a stage was actually sent and the door position is
        // still known.
        if (lastStage >= 0
            && human.level() instanceof ServerLevel level
            && human.getDoorPos() != null
        ) {
            level.destroyBlockProgress(human.getId(), human.getDoorPos(), -1);
        }
        breakProgress = 0;
        lastStage = -1;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        // The goal must tick every game tick, so that all its counters measure real ticks.
        return true;
    }

    @Override
    public void tick() {
        BlockPos door = human.getDoorPos();
        if (door == null) {
            return;
        }
        ServerLevel level = (ServerLevel) human.level();

        // The door is passable: get through it, no knocking.
        if (Doors.isPassable(level, door) && human.isAtDoor()) {
            // A brief pause at the threshold, skipped if we broke in.
            if (thresholdPause > 0 && !human.brokeIn()) {
                // With THRESHOLD_PAUSE at 25, he stands still and faces the door for 25 ticks.
                thresholdPause--;
                human.getNavigation().stop();
                human.getLookControl().setLookAt(
                    door.getX() + 0.5, door.getY() + 1.0, door.getZ() + 0.5);
                return;
            }
            BlockPos inside = human.getInsideSpot();
            BlockPos outside = human.getOutsideSpot();
            // If either spot is null, control falls through to the walk below, which returns when
            // the outside spot is null.
            if (inside != null && outside != null) {
                // Dig any snow blocking the way first.
                BlockPos snow = Digging.blocking(level, human, outside);
                if (snow != null) {
                    human.getNavigation().stop();
                    // digCooldown starts at 0, so the first dig happens at once and later digs
                    // come every TICKS_PER_BLOCK ticks.
                    if (--digCooldown <= 0) {
                        digCooldown = Digging.TICKS_PER_BLOCK;
                        Digging.dig(level, human, snow);
                    }
                    return;
                }
                // Walk through the doorway with the move control and look
                // ahead into the house.
                int dx = inside.getX() - door.getX();
                // dx and dz give the step from the door to the inside spot. With the inside spot
                // one block east (dx=1), he aims 1.5 blocks past its centre and looks 4 blocks
                // beyond it.
                int dz = inside.getZ() - door.getZ();
                // Navigation is stopped so that it does not override the direct move-control
                // target.
                human.getNavigation().stop();
                human.getMoveControl().setWantedPosition(
                    inside.getX() + 0.5 + dx * 1.5, inside.getY(),
                    inside.getZ() + 0.5 + dz * 1.5, speed);
                human.getLookControl().setLookAt(
                    inside.getX() + 0.5 + dx * 4, human.getEyeY(),
                    inside.getZ() + 0.5 + dz * 4);
                // Entered once he's off the door block and closer to the
                // inside spot than the outside spot.
                boolean offDoor = !human.blockPosition().equals(door);
                // Squared distances compare the same way as real ones.
                boolean pastIt = human.distanceToSqr(
                        inside.getX() + 0.5, inside.getY(), inside.getZ() + 0.5)
                    < human.distanceToSqr(
                        outside.getX() + 0.5, outside.getY(), outside.getZ() + 0.5);
                if (offDoor && pastIt) {
                    human.setEnteredHouse(true);
                    human.getNavigation().stop();
                }
                return;
            }
        }

        // Walk to the spot outside the door.
        BlockPos spot = human.getOutsideSpot();
        if (spot == null) {
            return;
        }
        double dx = human.getX() - (spot.getX() + 0.5);
        double dz = human.getZ() - (spot.getZ() + 0.5);
        double flatSq = dx * dx + dz * dz;
        double dy = Math.abs(human.getY() - spot.getY());
        // A flatSq of 1.4 or less means within about 1.18 blocks horizontally.
        boolean arrived = human.blockPosition().equals(spot)
            || (flatSq <= 1.4 && dy <= MAX_DOORSTEP_RISE);
        if (!arrived) {
            // Clearing atDoor while he is away keeps the passable-door branch above from firing.
            human.setAtDoor(false);
            moveTowards(spot);
            return;
        }

        human.setAtDoor(true);
        human.getNavigation().stop();
        human.getLookControl().setLookAt(
            door.getX() + 0.5, door.getY() + 1.0, door.getZ() + 0.5);

        // Forcing entry is checked before the answered flag, so a forced entry goes on even if he
        // was answered.
        if (human.isForcingEntry()) {
            breakDoor(level, door);
            return;
        }
        if (human.wasAnswered()) {
            return; // someone answered; stop knocking
        }
        if (--knockCooldown <= 0) {
            knockCooldown = KNOCK_INTERVAL + human.getRandom().nextInt(40);
            knock(level, door);
        }
    }
    
    private void breakDoor(ServerLevel level, BlockPos door) {
        // Giving up sets departing, which makes canContinueToUse false and ends the goal.
        if (!Forcing.canBreak(level, door)) {
            // Can't break it: give up and leave.
            clearBreakProgress();
            human.setForcingEntry(false);
            human.setDeparting(true);
            return;
        }
        breakProgress++;
        // For example, progress 20 gives stage 1, 100 gives 5 and 190 gives 9; 200 would give 10
        // but is clamped to 9. The overlay is resent only when the stage changes.
        int stage = Math.min(9, breakProgress * 10 / BREAK_TICKS);
        if (stage != lastStage) {
            lastStage = stage;
            level.destroyBlockProgress(human.getId(), door, stage);
        }
        // The hit sound plays when progress is 1, 13, 25 and so on, once every 12 ticks.
        if (breakProgress % 12 == 1) {
            // The door's own hit sound, loud and at lower pitch, so the
            // blows read heavy.
            SoundType sound = level.getBlockState(door).getSoundType();
            level.playSound(null, door.getX() + 0.5, door.getY() + 0.5,
                door.getZ() + 0.5, sound.getHitSound(), SoundSource.NEUTRAL,
                1.8f, 0.7f + human.getRandom().nextFloat() * 0.2f);
            human.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT);
        }
        if (breakProgress >= BREAK_TICKS) {
            level.destroyBlockProgress(human.getId(), door, -1);
            // Removes the block above the door and the door block itself, without drops.
            level.destroyBlock(door.above(), false);
            level.destroyBlock(door, false);
            // The doorway is now open; he walks in on the following ticks.
            human.setForcingEntry(false);
            human.setBrokeIn(true);
            // Resetting here means a later stop() sends no extra clearing packet.
            breakProgress = 0;
            lastStage = -1;
        }
    }

    /**
     * Plays at volume 4.4 with a pitch between 0.95 and 1.05.
     */
    private void knock(ServerLevel level, BlockPos door) {
        level.playSound(null, door.getX() + 0.5, door.getY() + 0.5,
            door.getZ() + 0.5, HardcoreWinter.HUMAN_KNOCK, SoundSource.NEUTRAL,
            4.4f, 0.95f + human.getRandom().nextFloat() * 0.1f);
    }
    
    private void moveTowards(BlockPos target) {
        // Paths are recalculated at most once every 20 ticks. The counter starts at 0, so the
        // first call paths at once.
        if (--repathCooldown > 0) {
            return;
        }
        repathCooldown = REPATH_INTERVAL;
        boolean pathed = human.getNavigation().moveTo(
            target.getX() + 0.5, target.getY(), target.getZ() + 0.5, speed);
        // If no path is found and he is within 6 blocks (36 is 6 squared), he steers straight at
        // the spot instead.
        if (!pathed
            && human.distanceToSqr(
                target.getX() + 0.5, target.getY(), target.getZ() + 0.5) < 36.0
        ) {
            human.getMoveControl().setWantedPosition(
                target.getX() + 0.5, target.getY(), target.getZ() + 0.5, speed);
        }
    }
}
