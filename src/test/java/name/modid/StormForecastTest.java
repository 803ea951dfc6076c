/*
 * Checks the forced snowfall and the nightly tier system through /wintercmd against one launched
 * server for the whole class. Expected forecast lines are built from HardcoreWinter.nightTier, so
 * the tests follow its rolls rather than fixed values. clock() gives the overworld time: dividing
 * by 24000 gives the day index, and the remainder gives the time of day. Every test sets its own
 * game mode, because JUnit fixes no order between them.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.gamerules.GameRules;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Jobs 4, 14, 15, 31-33: the forced snowfall, the nightly tier, its forecasts and /wintercmd.
class StormForecastTest {
    @TempDir
    static Path dir;
    static Launcher l;

    @BeforeAll
    static void start() { l = Launcher.start(dir); }

    @AfterAll
    static void stop() { l.stop(); }

    static long clock() { return l.server.overworld().getDefaultClockTime(); }

    @Test
    void levelLoadForcesEndlessSnowfall() {
        ServerLevel lv = l.server.overworld();
        // Load must leave it snowing, without thunder, and with weather advance switched off so
        // the snow never stops.
        assertTrue(lv.getWeatherData().isRaining());
        assertFalse(lv.getWeatherData().isThundering());
        assertFalse(lv.getGameRules().get(GameRules.ADVANCE_WEATHER));
    }

    @Test
    void commandsAreCreativeOnly() {
        l.run("/gamemode survival");
        // Each subcommand is also the assertion message, so a failure names the one that got
        // through.
        for (String c : new String[] { "test heavy midday", "force heavy", "forecast" })
            assertTrue(l.run("/wintercmd " + c).contains("[failure] Creative mode only."), c);
    }

    @Test
    void forcedTierRulesTheForecastUntilOff() {
        l.run("/gamemode creative");
        assertTrue(l.run("/wintercmd force blizzard").contains("[chat] Forced tier: blizzard"));
        long day = clock() / 24000;
        String out = l.run("/wintercmd forecast");
        assertTrue(out.contains("[chat] Day " + day + " (today): blizzard | Day " + (day + 1) + " (next): blizzard"), out);
        // A forced blizzard shows as seven "b" letters.
        assertTrue(out.contains("[chat] Next 7 days: b b b b b b b"), out);
        assertTrue(l.run("/wintercmd force off").contains("[chat] Forced tier: off (rolling tier restored)"));
        StringBuilder week = new StringBuilder("[chat] Next 7 days:");
        // nightTier returns 0..3, which indexes "mnhb", so tier 2 prints "h".
        for (int i = 0; i < 7; i++) week.append(' ').append("mnhb".charAt(HardcoreWinter.nightTier(day + i)));
        assertTrue(l.run("/wintercmd forecast").contains(week), week.toString());
        int[] n = new int[4];
        // Over 20000 days the tiers must land within 400 of 35%, 40%, 18% and 7%; for example 7000
        // / 20000 = 35%.
        for (long d = 0; d < 20000; d++) n[HardcoreWinter.nightTier(d)]++;
        int[] want = { 7000, 8000, 3600, 1400 };
        for (int t = 0; t < 4; t++) assertEquals(want[t], n[t], 400, "tier " + t);
    }

    @Test
    void testCommandPinsTierAndMovesTheClock() {
        l.run("/gamemode creative");
        String out = l.run("/wintercmd test normal night");
        long t = clock();
        // The night phase is time of day 14000.
        assertEquals(14000, t % 24000);
        assertTrue(out.contains("[chat] Test: tier=normal phase=night (day " + t / 24000 + ")"), out);
        // Tier index 1 is "normal", so the pin still reads as normal five days ahead.
        assertEquals(1, HardcoreWinter.nightTier(t / 24000 + 5));
        out = l.run("/wintercmd test normal night");
        // Repeating the command moves to the next day's night, exactly 24000 ticks later, never
        // backwards.
        assertEquals(t + 24000, clock());
        assertTrue(out.contains("(day " + (t / 24000 + 1) + ")"), out);
    }

    @Test
    void stormsAreAnnouncedAtMiddayAndDusk() {
        l.run("/gamemode creative", "/tp 40 64 -40");
        // Twelve ticks give the midday announcement time to go out on both the action bar and
        // chat.
        String out = l.run("/wintercmd test heavy midday", "tick 12");
        assertTrue(out.contains("[actionbar] ☁ Heavy snow expected tonight. Best be indoors before dusk."), out);
        assertTrue(out.contains("[chat] ☁ Heavy snow expected tonight."), out);
        // The warning is sent once per forecast, not again on later ticks.
        assertFalse(l.run("tick 12").contains("[actionbar]"));
        // A normal tier gets no midday warning.
        assertFalse(l.run("/wintercmd test normal midday", "tick 12").contains("[actionbar]"));
        out = l.run("/wintercmd test blizzard dusk", "tick 12");
        assertTrue(out.contains("[actionbar] ❄ A blizzard is rolling in."), out);
        assertTrue(out.contains("[sound] minecraft:ambient.cave"), out);
    }
}
