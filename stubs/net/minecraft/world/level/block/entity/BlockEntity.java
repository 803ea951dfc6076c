// Stand-in for Minecraft's BlockEntity (extra data of a block cell): not the real library.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected final BlockPos worldPosition;

    protected BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos.immutable();
    }

    public BlockPos getBlockPos() { return worldPosition; }
    public void setLevel(Level level) {}
    public void setBlockState(BlockState state) {}
    public void setChanged() {}
}
