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

// Icicles and ice crystals: hang under a solid face or stand on one, and break once no such face is left.
public class IcicleBlock extends Block {
    public IcicleBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Either face is enough, so an icicle under stone keeps standing if the stone goes but
        // sturdy ground lies below.
        return level.getBlockState(pos.above()).isFaceSturdy(level, pos.above(), Direction.DOWN)
                || level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }

    // Breaks when the face it needs goes, like the game's other supported blocks.
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // Runs on a change from any side; air only once neither face is sturdy.
        return canSurvive(state, level, pos) ? state : Blocks.AIR.defaultBlockState();
    }
}
