// Stand-in for Minecraft (coloured dust particle): not the real library.
package net.minecraft.core.particles;

/**
 * Scale is not clamped here, unlike Minecraft, which clamps it to 0.01 to 4.
 */
public record DustParticleOptions(int color, float scale) implements ParticleOptions {
    @Override
    public ParticleType<DustParticleOptions> getType() { return ParticleTypes.DUST; }
}
