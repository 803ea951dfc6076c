// Stand-in for Minecraft's MultifaceSpreader (kept by the block; spreading is not modelled): not the real library.
package net.minecraft.world.level.block;

public class MultifaceSpreader {
    public MultifaceSpreader(MultifaceBlock block) {}
}
