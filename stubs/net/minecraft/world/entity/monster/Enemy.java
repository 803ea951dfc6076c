// Stand-in for Minecraft (Enemy marker): not the real library.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
