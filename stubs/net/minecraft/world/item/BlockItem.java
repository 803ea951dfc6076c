// Stand-in for Minecraft (BlockItem: places its block through useOn, facing the player; doors in two halves): not the real library.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * Places the default state, setting its facing from the player's yaw and the upper half of
 * two-high blocks itself; vanilla asks the block for its placement state, checks for entity
 * collisions and plays a sound.
 */
public class BlockItem extends Item {
    private static final Direction[] FACING = {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST};
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.putIfAbsent(block, this);
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        if (!level.getBlockState(pos).canBeReplaced()) pos = pos.relative(ctx.getClickedFace());
        BlockState state = block.defaultBlockState();
        if (state.hasProperty(BlockStateProperties.HORIZONTAL_FACING))
            state = state.setValue(BlockStateProperties.HORIZONTAL_FACING, FACING[(int) Math.floor(ctx.getRotation() / 90 + 0.5) & 3]);
        boolean twoHigh = state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF);
        if (!level.getBlockState(pos).canBeReplaced() || !state.canSurvive(level, pos)
                || twoHigh && !level.getBlockState(pos.above()).canBeReplaced()) return InteractionResult.FAIL;
        level.setBlock(pos, state, Block.UPDATE_ALL);
        if (twoHigh) level.setBlock(pos.above(), state.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
        Player p = ctx.getPlayer();
        if (p == null || !p.hasInfiniteMaterials()) ctx.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
