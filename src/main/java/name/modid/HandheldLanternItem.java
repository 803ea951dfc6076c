package name.modid;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

/** Damage is burned fuel. Using a lit lantern holds it up like a shield; HardcoreWinter does the blocking, stun and burn. */
public class HandheldLanternItem extends Item {
    public HandheldLanternItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only the off-hand lantern burns fuel, so only it is raised.
        if (hand != InteractionHand.OFF_HAND
                || player.getItemInHand(hand).getDamageValue() >= HardcoreWinter.LANTERN_BURN_TICKS - 1) return InteractionResult.PASS;
        // Reached only for an off-hand lantern with fuel left; damage of LANTERN_BURN_TICKS - 1 or
        // more counts as empty.
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BLOCK;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 72000 ticks is an hour at 20 ticks a second, so the lantern stays up until use is
        // released.
        return 72000;
    }
}
