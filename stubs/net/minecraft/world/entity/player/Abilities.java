// Stand-in for Minecraft (Abilities): not the real library.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable, instabuild;
}
