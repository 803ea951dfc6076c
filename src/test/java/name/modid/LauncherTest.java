/*
 * Starts the mod in a separate JVM, pipes console lines into it and checks its log, chat and
 * status output. The expected forecast is computed in this JVM with any forced tier cleared, so it
 * relies on nightTier giving the same tier for a day in both processes.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LauncherTest {
    /**
     * Indexed by the tier that nightTier returns.
     */
    static final String[] NAMES = { "mild", "normal", "heavy", "blizzard" };

    // The README start in its own JVM: the launcher reads fabric.mod.json, starts the mod and runs console lines.
    @Test
    void startCommandRunsTheModFromItsMetadata(@TempDir Path dir) throws Exception {
        // Same java binary and classpath as this JVM, with the Launcher main run on a fresh temp
        // directory.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.Launcher", dir.toString())
                .redirectErrorStream(true).start();
        try (var in = p.outputWriter()) {
            in.write("/gamemode creative\n/wintercmd forecast\ntick 20\nstatus\nquit\n");
        }
        // Reading all output before waitFor keeps the child from blocking on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(2, TimeUnit.MINUTES));
        assertEquals(0, p.exitValue(), out);
        assertTrue(out.contains("INFO hardcore-winter - Forced permanent blizzard on overworld load."), out);
        assertTrue(out.contains("[chat] Day 0 (today): " + NAMES[rolledTier(0)] + " | Day 1 (next): " + NAMES[rolledTier(1)]), out);
        assertTrue(out.contains("[chat] Next 7 days: "), out);
        assertTrue(out.matches("(?s).*\\[status] time=20 day=0 tod=20 weather=snow .*mode=creative .*"), out);
    }

    // nightTier without a tier forced by another test of this JVM
    static int rolledTier(long day) throws Exception {
        Field f = HardcoreWinter.class.getDeclaredField("FORCED_TIER");
        f.setAccessible(true);
        int old = f.getInt(null);
        // -1 clears the forced tier; finally puts the old value back even if nightTier throws.
        f.setInt(null, -1);
        try {
            return HardcoreWinter.nightTier(day);
        } finally {
            f.setInt(null, old);
        }
    }
}
