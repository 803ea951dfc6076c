// Stand-in for Minecraft's CropBlock (wheat, carrots, beetroots): not the real library.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

// Stand-in: crops keep to any soil a bush takes (farmland included), not farmland only.
public class CropBlock extends BushBlock {
    public CropBlock(BlockBehaviour.Properties properties) { super(properties); }
}
