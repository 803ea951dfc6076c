package name.modid.human;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;

/**
 * Walks to edible items lying nearby and eats a few from the stack, crediting whoever threw it
 * (or the nearest player).
 */
public class FeedGoal extends Goal {

    private static final double SEARCH = 8.0;
    /** Close enough to snatch. */
    private static final double TAKE_DIST_SQ = 3.61;
    /** Give up after this many ticks. */
    private static final int TIMEOUT = 20 * 10;
    /** Ticks between re-issued path goals. */
    private static final int REPATH_INTERVAL = 20;

    private final HumanEntity human;
    private final double speed;
    private ItemEntity target;
    private int ticks;
    private int repathCooldown;
    private int scanCooldown;
    private static final int SCAN_INTERVAL = 7;
    /** Most items taken from one stack in one go. */
    private static final int MAX_TAKE = 3;

    public FeedGoal(HumanEntity human, double speed) {
        this.human = human;
        this.speed = speed;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!human.takesFood() || human.wasFed()) return false;
        if (human.hasDrawnWeapon() || human.isBegging() || human.isForcingEntry()
                || human.isDeparting() || human.isLeaving()) return false;
        // Don't re-scan every tick.
        if (--this.scanCooldown > 0) return false;
        this.scanCooldown = SCAN_INTERVAL;
        // The target is chosen here, so it is already set when start logs it.
        this.target = findFood();
        return this.target != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Ends once the item is gone, for example picked up or despawned.
        if (this.target == null || !this.target.isAlive()) return false;
        // Weapon drawn, departing, or timed out — stand down.
        return !human.hasDrawnWeapon() && !human.isDeparting() && this.ticks < TIMEOUT;
    }

    @Override
    public void start() {
        this.ticks = 0;
        this.repathCooldown = 0;
        HumanLog.event(human, "going for food at %s",
                this.target == null ? "?" : this.target.blockPosition().toShortString());
    }

    @Override
    public void stop() {
        this.target = null;
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void tick() {
        if (this.target == null) return;
        this.ticks++;
        human.getLookControl().setLookAt(this.target, 30f, 30f);
        human.debugTarget = this.target.blockPosition();
        human.debugSource = "food";

        double distSq = this.human.distanceToSqr(this.target);
        if (distSq <= TAKE_DIST_SQ) {
            take((ServerLevel) human.level(), this.target);
            // A null target ends the goal at the next canContinueToUse check.
            this.target = null;
            return;
        }
        // The cooldown is reset to 0 in start, so the first tick out of reach issues a path at
        // once.
        if (--this.repathCooldown > 0) return;
        this.repathCooldown = REPATH_INTERVAL;
        // Falls back to steering straight at the item when no path is found.
        if (!this.human.getNavigation().moveTo(this.target, this.speed)) {
            this.human.getMoveControl().setWantedPosition(
                    this.target.getX(), this.target.getY(), this.target.getZ(), this.speed);
        }
    }

    /** The closest piece of EDIBLE item nearby, not just the closest item of any kind. */
    private ItemEntity findFood() {
        List<ItemEntity> near = human.level().getEntitiesOfClass(ItemEntity.class,
                human.getBoundingBox().inflate(SEARCH), e -> e.isAlive() && isFood(e.getItem()));
        ItemEntity best = null;
        double bestD = Double.MAX_VALUE;
        for (ItemEntity e : near) {
            double d = human.distanceToSqr(e);
            if (d < bestD) { bestD = d; best = e; }
        }
        return best;
    }

    /** Anything carrying a food component. */
    public static boolean isFood(ItemStack stack) {
        return !stack.isEmpty() && stack.has(DataComponents.FOOD);
    }

    /** Take up to {@link #MAX_TAKE} from the stack, eat, and credit the giver. */
    private void take(ServerLevel level, ItemEntity item) {
        ItemStack stack = item.getItem();
        if (stack.isEmpty()) return;

        var owner = item.getOwner();
        // Only a player owner is credited. Otherwise it credits the nearest player within 12
        // blocks, and if there is none, from stays null.
        UUID from = owner instanceof Player p ? p.getUUID() : null;
        if (from == null) {
            // No recorded thrower: credit the nearest player.
            var near = level.getNearestPlayer(this.human, 12);
            if (near != null) from = near.getUUID();
        }

        // A stack of 5 gives 3 eaten and 2 left. A stack of 2 is eaten whole and the entity
        // discarded.
        int take = Math.min(MAX_TAKE, stack.getCount());   // a handful, not the whole pile
        if (take >= stack.getCount()) item.discard();
        else { stack.shrink(take); item.setItem(stack); item.setPickUpDelay(40); }

        human.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT);
        level.playSound(null, human.getX(), human.getEyeY(), human.getZ(),
                SoundEvents.GENERIC_EAT.value(), SoundSource.NEUTRAL, 0.9f, 1.0f);
        // Uses the stack's item type, which shrinking does not change.
        level.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, stack.getItem()),
                human.getX(), human.getEyeY() - 0.1, human.getZ(), 12, 0.12, 0.08, 0.12, 0.03);

        // Credits the count taken. from may be null.
        human.feed(from, take);
    }
}
