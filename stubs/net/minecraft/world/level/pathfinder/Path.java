// Stand-in for Minecraft's Path (the stand-in paths go straight to their target): not the real library.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Path {
    private final BlockPos target;

    public Path(BlockPos target) { this.target = target; }

    public BlockPos getTarget() { return target; }
}
