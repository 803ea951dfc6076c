// Stand-in for Minecraft's CaveVinesBlock (the glow-berry vine tip): not the real library.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Does not override canSurvive; the game's vine tip needs a sturdy face or more vine above to
 * stay.
 */
public class CaveVinesBlock extends Block {
    public CaveVinesBlock(BlockBehaviour.Properties properties) {
        super(properties.lightLevel(s -> s.getValue(BlockStateProperties.BERRIES) ? 14 : 0));
        registerDefaultState(defaultBlockState().setValue(BlockStateProperties.BERRIES, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.BERRIES);
        if (!(this instanceof CaveVinesPlantBlock)) builder.add(BlockStateProperties.AGE_25);
    }
}
