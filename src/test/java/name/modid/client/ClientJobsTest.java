/*
 * Tests client-side effects by ticking the Minecraft client directly and counting particles
 * through the Level.PARTICLES map, keyed by particle id. at() forces a tier in creative, drops
 * back to survival, sets the time, moves the player and empties both hands. Each test then reads
 * particle counts, StormState values, tooltips or the "hud" output. One launcher serves every
 * test, and each works at its own x or z so built blocks don't overlap.
 */
package name.modid.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import name.modid.HardcoreWinter;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientJobsTest {
    static Launcher l;

    @BeforeAll
    static void start(@TempDir Path dir) {
        l = Launcher.start(dir);
    }

    static Map<String, Integer> ticks(int n) {
        // Counts from earlier ticks are cleared so the result covers only these n ticks.
        Level.PARTICLES.clear();
        for (int i = 0; i < n; i++) Minecraft.getInstance().tick();
        // A copy is returned so later ticks cannot change the map a test holds.
        return new HashMap<>(Level.PARTICLES);
    }

    /**
     * /wintercmd needs creative, so the mode is switched around it; emptying both hands stops a
     * lantern left by another test from adding particles.
     */
    static void at(String tier, int tod, int x, int z) {
        l.run("/gamemode creative", "/wintercmd force " + tier, "/gamemode survival",
                "/time set " + tod, "/tp " + x + " 64 " + z);
        l.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        l.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
    }

    static final String FLAKE = "minecraft:snowflake", BLOW = "hardcore-winter:blowing_snow";

    @Test
    void snowfallByTierAndTimeNoneUnderRoof() {
        at("blizzard", 18000, 300, 300);
        var blizzard = ticks(1);
        at("mild", 18000, 300, 300);
        var mild = ticks(1);
        at("mild", 6000, 300, 300);
        var day = ticks(1);
        assertTrue(blizzard.get(FLAKE) > mild.get(FLAKE), blizzard + " " + mild);
        assertTrue(blizzard.get(BLOW) > mild.get(BLOW) && mild.get(BLOW) > 0);
        // Daytime still allows up to four flakes, but fewer than a mild night and no blowing snow.
        assertTrue(day.get(FLAKE) <= 4 && day.get(FLAKE) < mild.get(FLAKE), "" + day);
        assertNull(day.get(BLOW));
        at("blizzard", 18000, 300, 300);
        // A stone slab two blocks above the player's feet covers the 3x3 around him and stops all
        // snowfall particles.
        l.run("/fill 299 66 299 301 66 301 stone");
        var roof = ticks(1);
        assertNull(roof.get(FLAKE));
        assertNull(roof.get(BLOW));
    }

    @Test
    void breathPuffEvery70Ticks() {
        at("mild", 6000, 320, 300);
        // Exactly one breath puff in 70 ticks.
        assertEquals(1, ticks(70).get("minecraft:white_smoke"));
    }

    @Test
    void stormStateEasesTowardTierPeak() {
        at("normal", 18000, 340, 300);
        // Five ticks move the state off its starting values before one step is checked.
        ticks(5);
        float s = StormState.skyStorm(), e = StormState.exposure(), st = StormState.storm();
        ticks(1);
        // Each tick eases sky storm by 0.006 of the gap to the normal night peak of 0.52; from 0.2
        // that gives 0.2 + 0.32 * 0.006 = 0.20192.
        assertEquals(s + (0.52f - s) * 0.006f, StormState.skyStorm(), 1e-6);
        assertEquals(e + (1 - e) * 0.03f, StormState.exposure(), 1e-6);
        // Storm eases toward the peak scaled by the exposure just updated.
        assertEquals(st + (0.52f * StormState.exposure() - st) * 0.006f, StormState.storm(), 1e-6);
        assertTrue(StormState.gust() > 0);
        l.run("/fill 339 66 299 341 66 301 stone");
        e = StormState.exposure();
        ticks(1);
        // Under a roof exposure only decays, by a factor of 0.97 each tick.
        assertEquals(e * 0.97f, StormState.exposure(), 1e-6);
        at("normal", 6000, 360, 300);
        s = StormState.skyStorm();
        ticks(1);
        // By day the sky target drops to 0.10, and gusts stop.
        assertEquals(s + (0.10f - s) * 0.006f, StormState.skyStorm(), 1e-6);
        assertEquals(0, StormState.gust());
    }

    @Test
    void lanternFlameWhileHeldUp() {
        at("mild", 6000, 380, 300);
        ItemStack lantern = new ItemStack(HardcoreWinter.HANDHELD_LANTERN);
        l.player.setItemInHand(InteractionHand.OFF_HAND, lantern);
        l.run("use");
        var p = ticks(15);
        assertEquals(3, p.get("minecraft:small_flame"));
        assertEquals(1, p.get("minecraft:smoke"));
        // With 18000 shown as 50% below, 35999 leaves a single unit of oil, and the flame stops.
        lantern.setDamageValue(35999);
        assertNull(ticks(15).get("minecraft:small_flame"));
        lantern.setDamageValue(0);
        l.run("stopuse");
        assertNull(ticks(15).get("minecraft:small_flame"));
    }

    /**
     * Runs the tooltip callback with the client level as context and returns the last line, which
     * is where the mod's line is expected.
     */
    static Component lastLine(ItemStack s) {
        List<Component> lines = new ArrayList<>();
        ItemTooltipCallback.EVENT.invoker().getTooltip(s, Item.TooltipContext.of(Minecraft.getInstance().level),
                TooltipFlag.NORMAL, lines);
        return lines.getLast();
    }

    @Test
    void lanternTooltip() {
        at("mild", 6000, 400, 300);
        ItemStack lantern = new ItemStack(HardcoreWinter.HANDHELD_LANTERN);
        l.player.setItemInHand(InteractionHand.MAIN_HAND, lantern);
        assertTrue(l.run("tooltip").contains("[tooltip] Oil: 100%"));
        lantern.setDamageValue(18000);
        assertEquals("Oil: 50%", lastLine(lantern).getString());
        assertEquals("Warmth +1", lastLine(new ItemStack(Items.LEATHER_BOOTS)).getString());
    }

    @Test
    void hudColdStatusWord() {
        at("mild", 6000, 500, 500);
        // 800 open-air ticks drive the player to the coldest status; the "229 301" prefix is
        // matched as printed.
        ticks(800);
        assertTrue(l.run("hud").contains("[hud] 229 301 Hypothermic"));
        l.run("/setblock 502 64 500 campfire");
        String[] words = {"Freezing", "Chilled", "Comfortable", "Warm"};
        // Ticks between readings; next to the campfire the status climbs through each word at
        // totals of 150, 270, 280 and 400 ticks.
        int[] n = {150, 120, 10, 120};
        for (int i = 0; i < 4; i++) {
            ticks(n[i]);
            assertTrue(l.run("hud").contains("[hud] 229 301 " + words[i]), words[i]);
        }
        l.run("/gamemode creative");
        // Creative hides the cold HUD, and survival is restored for the other tests.
        assertTrue(l.run("hud").contains("[hud] none"));
        l.run("/gamemode survival");
    }
}
