package name.modid;

import name.modid.flora.FrozenPlantBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

// The mod's frozen plants ride up on the snow pack as it builds and settle back as it melts.
// Moves keep the plant's state and use the snow loop's flags (no neighbour updates).
public final class Flora {
    private static final int FLAGS = 18;

    private Flora() {}

    public static boolean isFlora(BlockState state) {
        return state.getBlock() instanceof FrozenPlantBlock;
    }

    // Drops the plant through the air under it, no lower than homeY; true when it moved.
    public static boolean settle(ServerLevel level, BlockPos plantPos, int homeY) {
        BlockState plant = level.getBlockState(plantPos);
        if (!isFlora(plant))
            return false;
        BlockPos to = plantPos;
        while (to.getY() > homeY && level.getBlockState(to.below()).isAir())
            to = to.below();
        if (to.equals(plantPos))
            return false;
        level.setBlock(plantPos, Blocks.AIR.defaultBlockState(), FLAGS);
        level.setBlock(to, plant, FLAGS);
        return true;
    }

    // Frees pos for snow by moving a plant there up one cell; true when pos is free or held no plant.
    public static boolean liftFor(ServerLevel level, BlockPos pos) {
        BlockState plant = level.getBlockState(pos);
        if (!isFlora(plant))
            return true;
        BlockPos up = pos.above();
        if (!level.getBlockState(up).isAir())
            return false;
        level.setBlock(up, plant, FLAGS);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), FLAGS);
        return true;
    }
}
