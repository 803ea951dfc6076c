// Stand-in for Minecraft's DifficultyInstance (local difficulty; here just the world's): not the real library.
package net.minecraft.world;

public record DifficultyInstance(Difficulty getDifficulty) {}
