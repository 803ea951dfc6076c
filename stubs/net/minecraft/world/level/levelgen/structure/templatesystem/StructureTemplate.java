// Stand-in for Minecraft's StructureTemplate (a saved structure; none can be loaded here): not the real library.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;

public class StructureTemplate {
    private final Vec3i size = new Vec3i(0, 0, 0);

    public Vec3i getSize() { return size; }

    public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
            RandomSource random, int flags) {
        return false;
    }
}
