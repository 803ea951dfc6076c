// Stand-in for Minecraft's MultifaceSpreadeableBlock: not the real library.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class MultifaceSpreadeableBlock extends MultifaceBlock {
    public MultifaceSpreadeableBlock(BlockBehaviour.Properties properties) { super(properties); }

    public abstract MultifaceSpreader getSpreader();
}
