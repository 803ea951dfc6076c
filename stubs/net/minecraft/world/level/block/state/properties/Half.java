// Stand-in for Minecraft's Half (block state property values): not the real library.
package net.minecraft.world.level.block.state.properties;

public enum Half { TOP, BOTTOM }
