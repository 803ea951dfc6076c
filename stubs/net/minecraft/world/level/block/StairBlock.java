// Stand-in for Minecraft's StairBlock: not the real library.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class StairBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<Half> HALF = BlockStateProperties.HALF;

    /**
     * The base state is ignored here, whereas Minecraft's StairBlock keeps it.
     */
    public StairBlock(BlockState base, BlockBehaviour.Properties properties) {
        super(properties.partial());
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH).setValue(HALF, Half.BOTTOM));
    }

    /**
     * Only FACING and HALF are registered; Minecraft also adds SHAPE and WATERLOGGED.
     */
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, HALF); }

    // The full slab side and the back are sturdy.
    @Override
    protected boolean isFaceSturdy(BlockState state, Direction face) {
        return face == (state.getValue(HALF) == Half.TOP ? Direction.UP : Direction.DOWN)
                || face == state.getValue(FACING);
    }
}
