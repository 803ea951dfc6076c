// Stand-in for Minecraft's PushReaction (what a piston does to a block): not the real library.
package net.minecraft.world.level.material;

public enum PushReaction { POPPED }
