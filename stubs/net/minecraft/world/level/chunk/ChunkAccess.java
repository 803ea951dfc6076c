// Stand-in for Minecraft's ChunkAccess: not the real library.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class ChunkAccess implements BlockGetter {
    public abstract ChunkPos getPos();

    public abstract int getHeight(Heightmap.Types type, int x, int z);

    public abstract BlockState setBlockState(BlockPos pos, BlockState state, int flags);

    public abstract void setBlockEntity(BlockEntity blockEntity);
}
