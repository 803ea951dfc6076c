// Stand-in for Minecraft (MobEffectInstance, counting down each tick): not the real library.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private final int amplifier;
    private int duration;

    /**
     * Ambient, visible and showIcon are ignored here, while Minecraft keeps them on the instance.
     */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }

    /** Counts down (-1 is endless); false once expired. */
    public boolean tick() { return duration < 0 || --duration > 0; }

    @Override
    public String toString() { return effect.value() + (amplifier > 0 ? " x" + (amplifier + 1) : "") + ", " + duration; }
}
