// Stand-in for Minecraft (ItemUseAnimation): not the real library.
package net.minecraft.world.item;

public enum ItemUseAnimation { NONE, EAT, BLOCK }
