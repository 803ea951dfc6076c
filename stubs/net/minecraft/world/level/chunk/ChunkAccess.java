// Stand-in for Minecraft's ChunkAccess: not the real library.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class ChunkAccess implements BlockGetter {
    public abstract void setBlockEntity(BlockEntity blockEntity);
}
