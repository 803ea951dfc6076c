// Stand-in for Minecraft's ChunkGenerator (the flat generator of the stand-in level): not the real library.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
    public int getSeaLevel() { return 63; }
}
