// Stand-in for Minecraft (ItemCost): not the real library.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.ItemStack;

public record ItemCost(ItemLike item, int count) {
    public ItemStack itemStack() { return new ItemStack(item, count); }
}
