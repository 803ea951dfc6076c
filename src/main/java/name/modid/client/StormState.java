package name.modid.client;

import net.minecraft.client.Minecraft;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;

/**
 * Client-side cache of the weather environment, refreshed each client tick:
 * sky exposure, the time-of-day storm, and gust strength.
 *
 * All fields are volatile so they can be read from other threads. Values are
 * SMOOTHED (exposure/storm ease each tick) so they never snap.
 */
public final class StormState {
    /**
     * Static-only holder; never instantiated.
     */
    private StormState() {}

    /** Storm intensity, scaled by sky exposure. */
    private static volatile float storm = 0f;
    /** How open/exposed to the sky the player is 0..1 (eases down indoors / in caves). */
    private static volatile float exposure = 0f;
    /** Current gust strength 0..1 (0 during the day). */
    private static volatile float gust = 0f;
    /** True with eyes in water/lava, in powder snow, blind, in darkness or spectating. */
    private static volatile boolean suppressed = true;
    /** True while in the Overworld. */
    private static volatile boolean overworld = false;
    /** Storm intensity from the clock alone, ignoring exposure. */
    private static volatile float skyStorm = 0f;

    // Pure ease SPEEDS (per client-tick fraction of the gap), a single knob per ramp to
    // tune how fast the look settles.
    private static final float STORM_EASE    = 0.006f;
    // Exposure is a 0->1 step from the sky test; easing stays brisk.
    private static final float EXPOSURE_EASE = 0.03f;  // ~2s walking out of cover

    public static float storm()      { return storm; }
    public static float skyStorm()   { return skyStorm; }
    public static float exposure() { return exposure; }
    public static float gust()       { return gust; }
    public static boolean suppressed() { return suppressed; }
    public static boolean overworld() { return overworld; }

    /** Refresh storm/exposure/gust from the local player + world. Called from END_CLIENT_TICK. */
    public static void clientTick() {
        var mc = Minecraft.getInstance();
        // With no world or player, every value is zeroed so no stale storm carries into the next
        // world.
        if (mc.level == null || mc.player == null) {
            gust = 0f; exposure = 0f; skyStorm = 0f; storm = 0f; suppressed = true; overworld = false; return;
        }
        // While paused, the values freeze instead of easing.
        if (mc.isPaused()) return;

        // Everything is reset and suppressed outside the Overworld.
        if (mc.level.dimension() != Level.OVERWORLD) {
            suppressed = true; overworld = false;
            exposure = 0f; gust = 0f; skyStorm = 0f; storm = 0f; return;
        }
        overworld = true;

        var player = mc.player;

        // --- suppress: fluids in the eyes, powder snow, blindness/darkness, spectator ---
        suppressed = player.isEyeInFluid(FluidTags.WATER)
            || player.isEyeInFluid(FluidTags.LAVA)
            || player.isInPowderSnow
            || player.hasEffect(MobEffects.BLINDNESS)
            || player.hasEffect(MobEffects.DARKNESS)
            || player.isSpectator();

        long fullTime = mc.level.getDefaultClockTime();
        long tod = fullTime % 24000L;                   // time of day 0..23999
        long day = fullTime / 24000L;
        int tier = name.modid.HardcoreWinter.nightTier(day);
        // The ramp starts at tod 11500, before the weather handler's night cutoff at 13000.
        float night = nightFactor(tod);

        // The night's peak storm rises with the night tier.
        float nightPeak = switch (tier) {
            case 0  -> 0.30f;
            case 1  -> 0.52f;
            case 2  -> 0.80f;
            default -> 1.00f;
        };
        // 0.10 by day, ramping to nightPeak as night falls
        float target = 0.10f + (nightPeak - 0.10f) * night;

        // --- exposure: eases toward 1 under open sky, 0 otherwise ---
        var head = player.blockPosition().above();
        // The sky test is binary; the smoothing comes only from the easing below.
        float exposureTarget = name.modid.client.HardcoreWinterClient.underOpenSky(mc.level, head) ? 1f : 0f;
        // A 3% step per tick leaves 0.97^40 ≈ 0.30 of the gap after 40 ticks, so about 70% of the
        // way in 2 s.
        exposure = ease(exposure, exposureTarget, EXPOSURE_EASE);

        // skyStorm follows the clock only (no exposure gate).
        skyStorm = ease(skyStorm, target, STORM_EASE);
        // storm is exposure-multiplied, so it fades out under cover.
        storm = ease(storm, target * exposure, STORM_EASE);

        // --- gust: two sines = a base swell + surging gusts ---
        float raw = 0.55f + 0.45f * Mth.sin(tod / 70.0f) + 0.35f * Mth.sin(tod / 23.0f);
        // 1.35 is the sum's maximum (0.55 + 0.45 + 0.35), so this normalises to 0..1 and clamps
        // the negative dips.
        raw = Math.max(0f, Math.min(1f, raw / 1.35f));
        gust = raw * night; // gusts only exist at night
    }

    /** 0 in daylight, ramping to 1 over dusk and back to 0 by dawn. */
    private static float nightFactor(long tod) {
        if (tod < 11500L) return 0f;                    // long bright day
        // Halfway through dusk (tod 12500) gives smooth(0.5) = 0.5.
        if (tod < 13500L) return smooth((tod - 11500L) / 2000f); // sunset -> settling dusk
        if (tod < 22000L) return 1f;                    // full night
        if (tod < 23800L) return 1f - smooth((tod - 22000L) / 1800f); // dawn
        return 0f;
    }

    /**
     * Smoothstep: input is clamped to 0..1, and the slope is zero at both ends so the ramps start
     * and stop gently.
     */
    private static float smooth(float t) { t = Math.max(0f, Math.min(1f, t)); return t * t * (3f - 2f * t); }

    /**
     * Moves a fixed fraction of the remaining gap, so it approaches the target geometrically and
     * never lands on it exactly.
     */
    private static float ease(float current, float target, float rate) {
        return current + (target - current) * rate;
    }
}
