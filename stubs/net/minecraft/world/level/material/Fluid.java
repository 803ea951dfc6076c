// Stand-in for Minecraft's Fluid: not the real library.
package net.minecraft.world.level.material;

public final class Fluid {}
