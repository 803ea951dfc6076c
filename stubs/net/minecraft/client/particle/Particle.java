// Stand-in for Minecraft client (Particle: nothing drawn): not the real library.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {}
}
