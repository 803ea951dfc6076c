// Stand-in for Minecraft (MerchantOffer): not the real library.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    public MerchantOffer(ItemCost baseCost, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {}

    public void increaseUses() {}
}
