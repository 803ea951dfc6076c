// Stand-in for Minecraft's DoubleBlockHalf (block state property values): not the real library.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf { UPPER, LOWER }
