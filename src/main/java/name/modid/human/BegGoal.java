/*
 * AI goal that runs exactly while the human is begging; it holds him near the spot where begging
 * began and keeps him facing the nearest player. start records that spot as an anchor. Each tick
 * stops pathing, looks at a player within 16 blocks, and steps him half a block away when that
 * player is nearer than 2.5 blocks, but only while he is within one block of the anchor.
 */
package name.modid.human;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** On his knees: he stays where he broke, faces the player, and only shuffles back when they close in. */
public class BegGoal extends Goal {
    private static final double TOO_CLOSE = 2.5;
    /** The most he backs away from where he knelt. */
    private static final double MAX_BACK_SQ = 1.0;

    private final HumanEntity human;
    private final double speed;
    private double anchorX;
    private double anchorZ;

    public BegGoal(HumanEntity human, double speed) {
        this.human = human;
        this.speed = speed;
        // Claims both movement and look, so other goals cannot walk him or turn his head while he
        // begs.
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return human.isBegging();
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        anchorX = human.getX();
        anchorZ = human.getZ();
        human.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        // Stopped every tick, so any path set by something else is dropped at once.
        human.getNavigation().stop();
        Player p = human.level().getNearestPlayer(human, 16.0);
        if (p == null) return;
        human.getLookControl().setLookAt(p, 30f, 30f);
        double dx = human.getX() - p.getX(), dz = human.getZ() - p.getZ();
        double d = Math.sqrt(dx * dx + dz * dz);
        double ax = human.getX() - anchorX, az = human.getZ() - anchorZ;
        // The d > 0.01 test keeps the division below from blowing up when both stand on one spot.
        // For example, with the player 2 blocks east, dx = -2 and d = 2, so the target is 0.5
        // blocks west at half speed.
        if (d < TOO_CLOSE && d > 0.01 && ax * ax + az * az < MAX_BACK_SQ) {
            human.getMoveControl().setWantedPosition(human.getX() + dx / d * 0.5, human.getY(),
                    human.getZ() + dz / d * 0.5, speed * 0.5);
        }
    }
}
