// Stand-in for Minecraft client (PlayerCloudParticle): not the real library.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

public class PlayerCloudParticle extends Particle {
    PlayerCloudParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        super(level, x, y, z, dx, dy, dz);
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        /**
         * The sprite set is ignored, so these particles get no sprite.
         */
        public Provider(SpriteSet sprites) {
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double dx, double dy, double dz, RandomSource random) {
            return new PlayerCloudParticle(level, x, y, z, dx, dy, dz);
        }
    }
}
