package name.modid.human;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Dresses a stranger for the road. The chest piece is a tell: it decides the weapon a bandit draws. */
public final class HumanGear {
    private HumanGear() {
    }

    public static void apply(HumanEntity human, ServerLevel level, RandomSource rng) {
        // Later in the winter the road is harder and the men on it better armed.
        int tier = TraderStock.tier(level.getDefaultClockTime() / 24000L);
        int roll = rng.nextInt(4) + tier;
        Item chest = switch (human.getRole()) {
            case BANDIT -> roll >= 6 ? Items.DIAMOND_CHESTPLATE : roll >= 4 ? Items.IRON_CHESTPLATE
                    : roll >= 2 ? Items.CHAINMAIL_CHESTPLATE : Items.LEATHER_CHESTPLATE;
            case TRADER -> roll >= 4 ? Items.CHAINMAIL_CHESTPLATE : Items.LEATHER_CHESTPLATE;
            case REFUGEE -> rng.nextInt(3) == 0 ? null : Items.LEATHER_CHESTPLATE;
        };
        if (chest != null) human.setItemSlot(EquipmentSlot.CHEST, new ItemStack(chest));
        if (human.getRole() != HumanRole.REFUGEE || rng.nextBoolean()) {
            human.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.LEATHER_HELMET));
        }
        human.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.LEATHER_BOOTS));
    }
}
