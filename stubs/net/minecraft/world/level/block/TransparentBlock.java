// Stand-in for Minecraft's TransparentBlock (glass): not the real library.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TransparentBlock extends Block {
    public TransparentBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) { return true; }
}
