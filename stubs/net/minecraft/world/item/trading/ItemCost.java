// Stand-in for Minecraft (ItemCost): not the real library.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemLike;

public record ItemCost(ItemLike item, int count) {}
