// Stand-in for Minecraft (MobEffects): not the real library.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class MobEffects {
    public static final Holder<MobEffect> SLOWNESS = reg("slowness"), WEAKNESS = reg("weakness"),
            BLINDNESS = reg("blindness"), DARKNESS = reg("darkness"), GLOWING = reg("glowing");

    private MobEffects() {}

    private static Holder<MobEffect> reg(String id) {
        // Effects carry no category, colour or attribute modifiers here, unlike Minecraft's.
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(
                Registry.register(BuiltInRegistries.MOB_EFFECT, Identifier.withDefaultNamespace(id), new MobEffect()));
    }
}
