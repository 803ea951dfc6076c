// Stand-in for Minecraft (vanilla particle types): not the real library.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final SimpleParticleType SNOWFLAKE = simple("snowflake"), WHITE_SMOKE = simple("white_smoke"),
            SMALL_FLAME = simple("small_flame"), SMOKE = simple("smoke"), HAPPY_VILLAGER = simple("happy_villager"),
            SPLASH = simple("splash"), POOF = simple("poof"), ITEM_SNOWBALL = simple("item_snowball");
    /**
     * These anonymous types carry no codecs, unlike the game, whose particle types hold codecs to
     * save and send their options.
     */
    public static final ParticleType<ItemParticleOption> ITEM = register("item", new ParticleType<>(false) {});
    public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>(false) {});

    private ParticleTypes() {}
    private static SimpleParticleType simple(String id) { return register(id, new SimpleParticleType(false)); }
    private static <T extends ParticleType<?>> T register(String id, T type) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.withDefaultNamespace(id), type);
    }
}
