// Stand-in for Minecraft's MultifaceBlock (a growth on any of the six faces of its cell): not the real library.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class MultifaceBlock extends Block {
    private static final BooleanProperty[] FACES = { BlockStateProperties.DOWN, BlockStateProperties.UP,
            BlockStateProperties.NORTH, BlockStateProperties.SOUTH, BlockStateProperties.WEST, BlockStateProperties.EAST };

    public MultifaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState s = defaultBlockState();
        for (BooleanProperty p : FACES) s = s.setValue(p, false);
        registerDefaultState(s);
    }

    public static BooleanProperty getFaceProperty(Direction d) { return FACES[d.ordinal()]; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACES); }

    // Every face it shows must rest on a sturdy neighbour face, and it needs at least one.
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        boolean any = false;
        for (Direction d : Direction.values()) {
            if (!state.getValue(getFaceProperty(d))) continue;
            BlockPos n = pos.relative(d);
            if (!level.getBlockState(n).isFaceSturdy(level, n, d.getOpposite())) return false;
            any = true;
        }
        return any;
    }

    /**
     * Any unsupported face turns the whole block to air here; the game's multiface block removes
     * just the face toward the changed neighbour and turns to air only when no face is left.
     */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return canSurvive(state, level, pos) ? state : Blocks.AIR.defaultBlockState();
    }
}
