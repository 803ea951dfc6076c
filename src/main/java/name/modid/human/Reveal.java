package name.modid.human;

import name.modid.HardcoreWinter;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.phys.Vec3;

/**
 * The reveal: the moment a human draws a weapon and turns on the nearest player.
 * Unless forced, a human does not draw while a player is looking at it,
 * until enough time has passed.
 */
public final class Reveal {

    private static final int DRAW_TO_SWING = 26;    // the laugh, then the strike
    private static final int MIN_DELAY = 200;       // never sooner than 10 seconds
    private static final int MAX_DELAY = 600;       // after half a minute, being looked at no longer stops it
    private Reveal() {
    }

    public static void tick(HumanEntity human) {
        if (!(human.level() instanceof ServerLevel level)) return;
        // t is in ticks; 200 is 10 seconds at 20 ticks per second.
        int t = human.bumpRevealTimer();

        if (!human.hasDrawnWeapon()) {
            // A human that broke in draws quickly, and is not gated on being sheltered.
            boolean forced = human.brokeIn();
            // A forced draw waits only 6 ticks.
            if (t < (forced ? 6 : MIN_DELAY)) return;

            // Otherwise it only draws while sheltered.
            if (!forced && !InsideGoal.isSheltered(level, human.blockPosition())) return;

            // A forced draw looks for a target within 20 blocks, otherwise within 12.
            Player target = level.getNearestPlayer(human, forced ? 20.0 : 12.0);
            if (target == null) return;
            // Never in a player's sight — until the window has closed.
            if (!forced && t < MAX_DELAY && isLookingAt(target, human)) return;

            draw(level, human, target);
            return;
        }

        // Already committed — sustain, do not reconsider.
        if (t == human.getDrawTick() + 8) {
            level.playSound(null, human.getX(), human.getEyeY(), human.getZ(),
                    HardcoreWinter.HUMAN_LAUGH, SoundSource.HOSTILE, 1.4F, 1.0F);
        }
        if (t == human.getDrawTick() + DRAW_TO_SWING) {
            // If no player is within 16 blocks on that exact tick, no target is set here.
            Player target = level.getNearestPlayer(human, 16.0);
            if (target != null) human.setTarget(target);
        }
    }

    /** Draws on the given player, unless already drawn or spared. */
    public static void provoke(ServerLevel level, HumanEntity human, Player by) {
        // A spared human cannot be provoked, and a drawn one is not drawn again.
        if (human.hasDrawnWeapon() || human.wasSpared()) return;
        draw(level, human, by);
    }

    private static void draw(ServerLevel level, HumanEntity human, Player target) {
        human.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(weaponFor(human)));
        // The weapon drops on death half the time.
        human.setDropChance(EquipmentSlot.MAINHAND, 0.5F);
        human.setDrawn(true);
        level.playSound(null, human.getX(), human.getEyeY(), human.getZ(),
                HardcoreWinter.HUMAN_UNSHEATHE, SoundSource.HOSTILE, 1.6F, 1.0F);
        human.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT);
        // Turns at most 30 degrees per tick toward the target.
        human.getLookControl().setLookAt(target, 30.0F, 30.0F);
    }

    private static Item weaponFor(HumanEntity human) {
        ItemStack chest = human.getItemBySlot(EquipmentSlot.CHEST);
        if (chest.is(Items.DIAMOND_CHESTPLATE)) return Items.DIAMOND_SWORD;
        if (chest.is(Items.IRON_CHESTPLATE)) return Items.IRON_SWORD;
        if (chest.is(Items.CHAINMAIL_CHESTPLATE)) return Items.STONE_SWORD;
        // No matching chest piece: an even chance of a stone axe or a stone sword.
        return human.getRandom().nextBoolean() ? Items.STONE_AXE : Items.STONE_SWORD;
    }

    private static boolean isLookingAt(Player player, HumanEntity human) {
        Vec3 look = player.getLookAngle().normalize();
        Vec3 toHuman = human.position().subtract(player.getEyePosition()).normalize();
        // A dot product above 0.55 means the human is within about 57 degrees of the player's view
        // direction, measured to the human's feet, not its eyes.
        return look.dot(toHuman) > 0.55;
    }
}
