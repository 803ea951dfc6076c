// Stand-in for Minecraft's Path (the stand-in paths go straight to their target): not the real library.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;

public class Path {
    /**
     * The target is discarded here; the real Path keeps its nodes and target.
     */
    public Path(BlockPos target) {}
}
