package name.modid;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldRecordsTest {
    @Test
    void configWritesDefaultsAndKeepsThemForMissingOrBadKeys(@TempDir Path dir) throws IOException {
        FabricLoaderImpl.setGameDir(dir);
        Path f = dir.resolve("config/hardcore-winter.properties");
        try {
            Config.load();
            assertTrue(Files.readString(f).contains("plantDeathChance=0.01"));
            Files.writeString(f, "forceHardcore=false\nleafDecayChance=lots\nheatRequiredTier=2\n");
            Config.load();
            assertEquals(List.of(false, 0.002, 0.01, 2, true), List.of(Config.forceHardcore,
                    Config.leafDecayChance, Config.plantDeathChance, Config.heatRequiredTier, Config.skyGrading));
            Launcher l = Launcher.start(dir);
            assertFalse(l.run("status").contains("locked"));
            l.stop();
        } finally {
            Files.delete(f);
            Config.load();
        }
    }

    @Test
    void oasisIsRecordedAndNearestSurvivesRestart(@TempDir Path dir) {
        Launcher l = Launcher.start(dir);
        assertTrue(l.run("/locateoasis").contains("Creative mode only."));
        String out = l.run("/gamemode creative", "/locateoasis", "/fill -8 -50 -8 8 -50 8 lava",
                "/place feature hardcore-winter:oasis 0 -45 0", "/locateoasis");
        assertTrue(out.contains("No oases recorded yet.") && out.contains("Nearest oasis"), out);
        String near = out.lines().filter(s -> s.contains("Nearest oasis")).findFirst().orElseThrow();
        BlockPos c = Oases.all(l.server).getFirst();
        assertTrue(l.server.overworld().getBlockState(c.below()).is(Blocks.WATER));
        assertTrue(l.run("/tp " + c.getX() + " " + c.getY() + " " + c.getZ(), "tick 40", "entities").contains("axolotl"));
        l.stop();
        l = Launcher.start(dir);
        Oases.add(l.server, new BlockPos(600, -50, 600));
        assertTrue(l.run("/gamemode creative", "/locateoasis").contains(near));
        assertTrue(l.run("/tp 590 64 590", "/locateoasis").contains("Nearest oasis: 600, -50, 600"));
        l.stop();
    }

    static boolean campPlaced(Path dir, String dropFile) throws IOException {
        Files.deleteIfExists(dir.resolve("world/hardcore-winter-" + dropFile + ".dat"));
        Launcher l = Launcher.start(dir);
        boolean camp = l.run("block 1 64 -1").contains("written_book");
        l.stop();
        return camp;
    }

    @Test
    void starterCampOncePerPlayerAndNotNearAnother(@TempDir Path dir) throws IOException {
        assertTrue(campPlaced(dir, "none"));
        assertFalse(campPlaced(dir, "spawned-players"), "a recorded camp within 500 blocks");
        assertFalse(campPlaced(dir, "camps"), "the player already got a camp");
        assertTrue(campPlaced(dir, "spawned-players"));
    }
}
