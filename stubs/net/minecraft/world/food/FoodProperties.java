// Stand-in for Minecraft (FoodProperties): not the real library.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {}
