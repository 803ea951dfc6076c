// Stand-in for Minecraft (EntityDimensions: an entity's size): not the real library.
package net.minecraft.world.entity;

public record EntityDimensions(float width, float height) {}
