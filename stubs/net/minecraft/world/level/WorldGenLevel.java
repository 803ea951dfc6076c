// Stand-in for Minecraft's WorldGenLevel (what a feature places into): not the real library.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

public interface WorldGenLevel extends ServerLevelAccessor {
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    long getSeed();

    RegistryAccess registryAccess();

    ChunkAccess getChunk(BlockPos pos);
}
