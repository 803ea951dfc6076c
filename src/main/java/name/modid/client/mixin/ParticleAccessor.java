package name.modid.client.mixin;

import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

// Exposes Particle's hasPhysics flag so a particle can be made to ignore collision.
@Mixin(Particle.class)
public interface ParticleAccessor {
    /**
     * This is a setter only. Mixin generates the body that writes the field.
     */
    @Accessor("hasPhysics")
    void hardcoreWinter$setHasPhysics(boolean hasPhysics);

}
