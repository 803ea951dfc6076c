package name.modid.client.mixin;

import name.modid.Config;
import name.modid.client.StormState;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.util.ARGB;

import org.joml.Vector3fc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Tint the overworld sky a cold storm grey and dim the stars as the storm
// builds, scaled by StormState's sky storm strength.
@Mixin(SkyRenderer.class)
public class StormSkyMixin {
    /**
     * Storm grey is opaque RGB 58, 66, 78, kept as a vector for srgbLerp.
     */
    private static final Vector3fc STORM_SKY =
        ARGB.vector3fFromRGB24(ARGB.color(0xFF, 58, 66, 78));
    
    /**
     * Injected at RETURN so it adjusts the values vanilla has just extracted.
     */
    @Inject(
        method = "extractRenderState",
        at = @At("RETURN")
    )
    private void hardcoreWinter$stormSky(final ClientLevel level,
                                         final float partialTick, final Camera camera,
                                         final SkyRenderState state, final CallbackInfo ci
    ) {
        if (!Config.skyGrading)
            return;
        
        if (!StormState.overworld() || StormState.suppressed())
            return;
        
        float storm = StormState.skyStorm();
        // Near-zero storm leaves the vanilla sky state untouched.
        if (storm <= 0.01f)
            return;
        
        // At storm 1.0 the sky is 90% storm grey, so a tenth of the vanilla colour remains.
        float grey = storm * 0.9f;
        state.skyColor = ARGB.srgbLerp(grey, state.skyColor, STORM_SKY);
        // Fade the stars out and dim the rain, keeping at least a quarter of
        // the rain brightness.
        state.starBrightness *= Math.max(0.0f, 1.0f - storm * 1.6f);
        // Stars reach zero at storm 0.625, since 1 - 0.625 * 1.6 = 0. Rain keeps 45% at storm 1.0;
        // the 0.25 floor only applies above a storm of about 1.36.
        state.rainBrightness *= Math.max(0.25f, 1.0f - storm * 0.55f);
    }
}
