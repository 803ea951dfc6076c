// Stand-in for Minecraft (particle type without options): not the real library.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }
    @Override
    public SimpleParticleType getType() { return this; }
}
