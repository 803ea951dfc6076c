// Stand-in for Minecraft's LevelReader (read access to a level's blocks and heights): not the real library.
package net.minecraft.world.level;

import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    int getHeight(Heightmap.Types type, int x, int z);

    int getMinY();

    int getMaxY();
}
