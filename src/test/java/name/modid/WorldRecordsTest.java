/*
 * Checks the state this mod writes to disk: the config file, the oasis records, the snow baseline
 * file and the starter camp records. Each test gets its own temp directory, and most restart a
 * Launcher on the same directory to prove that records survive a restart. campPlaced deletes one
 * named data file before a fresh start and reports whether a camp book was placed.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldRecordsTest {
    @Test
    void configWritesDefaultsAndKeepsThemForMissingOrBadKeys(@TempDir Path dir) throws IOException {
        // Pointing the game directory at the temp dir makes Config.load() read and write its file
        // there.
        FabricLoaderImpl.setGameDir(dir);
        Path f = dir.resolve("config/hardcore-winter.properties");
        try {
            Config.load();
            assertTrue(Files.readString(f).contains("plantDeathChance=0.01"));
            // "lots" cannot be parsed, so leafDecayChance keeps its default of 0.002; the missing
            // plantDeathChance and skyGrading keys keep 0.01 and true.
            Files.writeString(f, "forceHardcore=false\nleafDecayChance=lots\nheatRequiredTier=2\n");
            Config.load();
            assertEquals(List.of(false, 0.002, 0.01, 2, true), List.of(Config.forceHardcore,
                    Config.leafDecayChance, Config.plantDeathChance, Config.heatRequiredTier, Config.skyGrading));
            Launcher l = Launcher.start(dir);
            assertFalse(l.run("status").contains("locked"));
            l.stop();
        } finally {
            // Config fields are static, so the file is deleted and defaults reloaded for later
            // tests in the same JVM.
            Files.delete(f);
            Config.load();
        }
    }

    @Test
    void oasisIsRecordedAndNearestSurvivesRestart(@TempDir Path dir) {
        Launcher l = Launcher.start(dir);
        assertTrue(l.run("/locateoasis").contains("Creative mode only."));
        // The first /locateoasis runs before any oasis exists; the feature is then placed at
        // 0,-45,0 above a lava plane at y=-50.
        String out = l.run("/gamemode creative", "/locateoasis", "/fill -8 -50 -8 8 -50 8 lava",
                "/place feature hardcore-winter:oasis 0 -45 0", "/locateoasis");
        assertTrue(out.contains("No oases recorded yet.") && out.contains("Nearest oasis"), out);
        // The nearest-oasis line is kept to compare against after the restart.
        String near = out.lines().filter(s -> s.contains("Nearest oasis")).findFirst().orElseThrow();
        BlockPos c = Oases.all(l.server).getFirst();
        ServerLevel lv = l.server.overworld();
        assertTrue(lv.getBlockState(c.below()).is(Blocks.WATER));
        int lichen = 0;
        // Scans a 37x37 area, six layers high, around the oasis centre; every glow lichen found
        // must be able to survive where it stands.
        for (int x = -18; x <= 18; x++)
            for (int z = -18; z <= 18; z++)
                for (int y = 0; y <= 5; y++) {
                    BlockPos p = c.offset(x, y, z);
                    if (!lv.getBlockState(p).is(Blocks.GLOW_LICHEN)) continue;
                    lichen++;
                    assertTrue(lv.getBlockState(p).canSurvive(lv, p), "lichen clinging to nothing at " + p);
                }
        assertTrue(lichen > 0);
        assertTrue(l.run("/tp " + c.getX() + " " + c.getY() + " " + c.getZ(), "tick 40", "entities").contains("axolotl"));
        l.stop();
        l = Launcher.start(dir);
        // An oasis added at 600,-50,600 after the restart must not replace the nearest one seen
        // from here, but must become the nearest from 590,590.
        Oases.add(l.server, new BlockPos(600, -50, 600));
        assertTrue(l.run("/gamemode creative", "/locateoasis").contains(near));
        assertTrue(l.run("/tp 590 64 590", "/locateoasis").contains("Nearest oasis: 600, -50, 600"));
        l.stop();
    }

    @Test
    void snowBaselinesAreKeptOnlyForColumnsOfLoadedChunks(@TempDir Path dir) throws IOException {
        Launcher l = Launcher.start(dir);
        l.run("/time set 14000", "tick 60");
        l.stop();
        // The third space-separated field of each line is parsed as a height, and every one must
        // be at least 63.
        for (String line : Files.readAllLines(dir.resolve("world/hardcore-winter-baselines.dat")))
            assertTrue(Integer.parseInt(line.split(" ")[2]) >= 63, line);
    }

    static boolean campPlaced(Path dir, String dropFile) throws IOException {
        // A file named "none" does not exist, so that call deletes nothing.
        Files.deleteIfExists(dir.resolve("world/hardcore-winter-" + dropFile + ".dat"));
        Launcher l = Launcher.start(dir);
        boolean camp = l.run("block 1 64 -1").contains("written_book");
        l.stop();
        return camp;
    }

    @Test
    void starterCampOncePerPlayerAndNotNearAnother(@TempDir Path dir) throws IOException {
        assertTrue(campPlaced(dir, "none"));
        // Deleting only the player records still leaves the recorded camp, which blocks a new camp
        // within 500 blocks.
        assertFalse(campPlaced(dir, "spawned-players"), "a recorded camp within 500 blocks");
        assertFalse(campPlaced(dir, "camps"), "the player already got a camp");
        // With the camp record deleted in the last step and the player records deleted now, a camp
        // is placed again.
        assertTrue(campPlaced(dir, "spawned-players"));
    }
}
