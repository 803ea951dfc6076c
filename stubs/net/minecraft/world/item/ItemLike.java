// Stand-in for Minecraft (ItemLike): not the real library.
package net.minecraft.world.item;

public interface ItemLike {
    Item asItem();
}
