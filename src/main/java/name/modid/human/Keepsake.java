/*
 * Picks one of seven stacks with the stranger's own random and spawns it at chest height. Given a
 * recipient, it moves the item 0.8 block short of them along the line from him, with a slight push
 * their way. Then he swings his arm and the gift is logged.
 */
package name.modid.human;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.SwingAnimation;

/** A fed refugee's repayment: something he carried, thrown to the feeder or left at his feet. */
public final class Keepsake {
    private Keepsake() {}

    private static ItemStack roll(net.minecraft.util.RandomSource r) {
        // Seven equal odds; emeralds take the default branch.
        return switch (r.nextInt(7)) {
            case 0 -> new ItemStack(Items.COAL, 6 + r.nextInt(6));
            case 1 -> new ItemStack(Items.IRON_INGOT, 2 + r.nextInt(3));
            case 2 -> new ItemStack(Items.TORCH, 6 + r.nextInt(6));
            case 3 -> new ItemStack(Items.LANTERN);
            case 4 -> new ItemStack(Items.GOLD_INGOT, 1 + r.nextInt(3));
            case 5 -> new ItemStack(Items.LEATHER, 3 + r.nextInt(3));
            default -> new ItemStack(Items.EMERALD, 2 + r.nextInt(4));
        };
    }

    public static void give(ServerLevel level, HumanEntity h, ServerPlayer to) {
        ItemStack gift = roll(h.getRandom());
        ItemEntity item = new ItemEntity(level, h.getX(), h.getEyeY() - 0.3, h.getZ(), gift);
        if (to != null) {
            double dx = to.getX() - h.getX(), dz = to.getZ() - h.getZ();
            // The 0.1 floor avoids dividing by zero when the player shares his x and z.
            double d = Math.max(0.1, Math.sqrt(dx * dx + dz * dz));
            h.getLookControl().setLookAt(to, 30f, 30f);
            // Tossed so it comes down just short of them, whatever lies between.
            item.setPos(to.getX() - dx / d * 0.8, to.getY() + 1.0, to.getZ() - dz / d * 0.8);
            item.setDeltaMovement(dx / d * 0.1, 0.1, dz / d * 0.1);
        }
        // Ten ticks pass before anyone can pick it up.
        item.setPickUpDelay(10);
        level.addFreshEntity(item);
        h.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT);
        HumanLog.event(h, "keepsake %s -> %s", gift, to == null ? "his feet" : to.getGameProfile().name());
    }
}
