// Stand-in for Fabric API (the entries a creative tab gets): not the real library.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.ItemStack;

public class FabricCreativeModeTabOutput {
    public final List<ItemStack> entries = new ArrayList<>();

    public void accept(ItemStack stack) { entries.add(stack); }
    public void accept(ItemLike item) { accept(new ItemStack(item)); }
}
