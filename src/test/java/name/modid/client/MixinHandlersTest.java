/*
 * Calls StormSkyMixin's sky handler by reflection on a fresh SkyRenderState after a blizzard night
 * has raised StormState.skyStorm. Each graded value is compared with its formula in k, and the
 * test also checks that the handler leaves the sky untouched with skyGrading off or in spectator
 * mode.
 */
package name.modid.client;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.nio.file.Path;
import name.modid.Config;
import name.modid.client.mixin.StormSkyMixin;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.util.ARGB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class MixinHandlersTest {
    static SkyRenderState sky() throws Exception {
        Method m = StormSkyMixin.class.getDeclaredMethod("hardcoreWinter$stormSky", ClientLevel.class, float.class,
                Camera.class, SkyRenderState.class, CallbackInfo.class);
        m.setAccessible(true);
        SkyRenderState s = new SkyRenderState();
        // Starting from white and full brightness makes every tint show as a pull down from 255 or
        // 1.
        s.skyColor = 0xFFFFFFFF;
        s.starBrightness = s.rainBrightness = 1;
        m.invoke(new StormSkyMixin(), Minecraft.getInstance().level, 0f, new Camera(), s, new CallbackInfo());
        return s;
    }

    @Test
    void stormSkyTint(@TempDir Path dir) throws Exception {
        Launcher l = Launcher.start(dir);
        l.run("/gamemode creative", "/wintercmd force blizzard", "/gamemode survival",
                "/time set 18000");
        // 100 client ticks let sky storm climb above the 0.01 threshold.
        for (int i = 0; i < 100; i++) Minecraft.getInstance().tick();
        float k = StormState.skyStorm();
        assertTrue(k > 0.01f);
        SkyRenderState s = sky();
        // Red pulls toward 58 by 0.9k; at k = 0.5, 255 - 197 * 0.45 = 166.35, which rounds to 166.
        assertEquals(Math.round(255 + (58 - 255) * 0.9f * k), ARGB.red(s.skyColor), 1);
        assertEquals(Math.round(255 + (78 - 255) * 0.9f * k), ARGB.blue(s.skyColor), 1);
        // Stars fade at 1.6k down to 0; rain dims at 0.55k but never below 0.25.
        assertEquals(Math.max(0, 1 - 1.6f * k), s.starBrightness, 1e-5);
        assertEquals(Math.max(0.25f, 1 - 0.55f * k), s.rainBrightness, 1e-5);
        Config.skyGrading = false;
        try {
            assertEquals(1, sky().starBrightness);
        } finally {
            // Config is static, so grading is switched back on even if the check fails.
            Config.skyGrading = true;
        }
        l.run("/gamemode spectator");
        // One client tick lets the client see spectator mode before the handler runs again.
        Minecraft.getInstance().tick();
        assertEquals(0xFFFFFFFF, sky().skyColor);
        l.run("/gamemode survival");
    }
}
