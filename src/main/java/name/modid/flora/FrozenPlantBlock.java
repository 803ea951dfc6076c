package name.modid.flora;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

// A small frozen plant. Not a BushBlock, so the vegetation sweep leaves it be; it stands on snow
// (any depth), ice or sturdy ground.
public class FrozenPlantBlock extends Block {
    public FrozenPlantBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.below();
        BlockState ground = level.getBlockState(below);
        // Snow and ice are named outright, so the plant stands on them whether or not their top
        // face is sturdy; any other ground needs a sturdy top.
        return ground.is(Blocks.SNOW) || ground.is(Blocks.SNOW_BLOCK) || ground.is(Blocks.POWDER_SNOW)
                || ground.is(Blocks.ICE) || ground.is(Blocks.PACKED_ICE) || ground.is(Blocks.BLUE_ICE)
                || ground.isFaceSturdy(level, below, Direction.UP);
    }

    // Breaks when its ground goes, like the game's plants.
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // Runs on a change from any side, but only the ground below decides.
        return canSurvive(state, level, pos) ? state : Blocks.AIR.defaultBlockState();
    }
}
