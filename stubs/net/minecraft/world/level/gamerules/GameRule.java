// Stand-in for Minecraft's GameRule: not the real library.
package net.minecraft.world.level.gamerules;

public record GameRule<T>(String id, T defaultValue) {}
