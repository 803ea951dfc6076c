// Stand-in for Minecraft's CaveVinesPlantBlock (the glow-berry vine body): not the real library.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CaveVinesPlantBlock extends CaveVinesBlock {
    public CaveVinesPlantBlock(BlockBehaviour.Properties properties) { super(properties); }
}
