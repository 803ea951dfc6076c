// Stand-in for Minecraft's ChunkGenerator (the stand-in level generates flat terrain itself): not the real library.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {}
