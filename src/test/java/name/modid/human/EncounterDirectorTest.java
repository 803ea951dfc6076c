package name.modid.human;

import static name.modid.human.StrangerArrivalTest.human;
import static name.modid.human.StrangerArrivalTest.hut;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.fabricmc.loader.impl.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncounterDirectorTest {
    // A player in survival in his hut, the night's storm pinned heavy, the clock at tod.
    static Launcher night(Path dir, int tod) {
        Launcher l = Launcher.start(dir);
        hut(l);
        l.run("/wintercmd force heavy", "/time set " + tod, "/gamemode survival");
        return l;
    }

    // The director looks every 20 ticks; the clock jumps so that a night passes in a few looks.
    static HumanEntity after(Launcher l, int add) {
        l.run("/time add " + add);
        l.run("tick 20");
        return human(l);
    }

    @Test
    void sendsAStrangerAfterNightfallOnAStormyNightAndKeepsItsScheduleOverARestart(@TempDir Path dir) {
        Launcher l = night(dir, 12000);
        // Worked clock: 12000, then 13000 without him, then 14700 plus 60 ticks of looks before he
        // comes.
        assertNull(after(l, 0));
        assertNull(after(l, 1000), "he comes a while after nightfall, not at once");
        assertNotNull(after(l, 1700));
        l.stop();
        // Tonight's visit is spent: a restart must not bring a second one.
        l = night(dir, 13000);
        assertNull(after(l, 0));
        assertNull(after(l, 1700));
        l.run("/gamemode creative");
        l.run("/wintercmd force off");
        l.stop();
    }

    @Test
    void reputationIsKeptAcrossAReloadAndNotCarriedToAnotherWorld(@TempDir Path dir) {
        Launcher l = Launcher.start(dir);
        hut(l);
        l.run("/hcw npc spawn refugee");
        l.run("tick 100");
        // Paying out sets reputation to 10; it survives a reload from the same directory, while a
        // new directory starts at 0.
        assertTrue(l.run("/hcw npc pay").contains("1 stranger(s) paying out"));
        l.run("tick 100");
        l.stop();
        l = Launcher.start(dir);
        assertEquals(10, Reputation.of(l.player));
        l.stop();
        l = Launcher.start(dir.resolve("other"));
        assertEquals(0, Reputation.of(l.player));
        l.stop();
    }
}
