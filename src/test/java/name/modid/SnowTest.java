/*
 * Drives a launched game with command strings and checks how snow piles, drapes and melts around
 * blocks the tests build. One shared Launcher is started before any test, with creative mode and a
 * forced heavy tier. Each test places its own terrain in a separate coordinate area, moves the
 * clock or runs "tick", and reads block states back from the overworld through at().
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import name.modid.flora.FrozenFlora;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SnowTest {
    static Launcher l;

    @BeforeAll
    static void start(@TempDir Path dir) {
        l = Launcher.start(dir);
        // Creative comes first because /wintercmd refuses survival players.
        l.run("/gamemode creative", "/wintercmd force heavy");
    }

    static BlockState at(int x, int y, int z) {
        return l.server.overworld().getBlockState(new BlockPos(x, y, z));
    }

    /**
     * Counts hanging snow in the ring of cells around the stone block filled at x 25..27, z
     * 18..22: columns x=24 and x=28, and rows z=17 and z=23. Only whether the count is above zero
     * is checked.
     */
    static int hanging(int y) {
        int n = 0;
        for (int i = 0; i < 5; i++)
            for (BlockState s : new BlockState[]{at(24, y, 18 + i), at(28, y, 18 + i), at(25 + i % 3, y, 17), at(25 + i % 3, y, 23)})
                n += s.is(FrozenFlora.HANGING_SNOW) ? 1 : 0;
        return n;
    }

    @Test
    void nightSnowLiftsPlantAndDrapesDayMeltKeepsBaseline() {
        // Night starts at 14000, and 120 ticks let snow build around the flower at 22 and the
        // stone block.
        l.run("/tp 20 64 20", "/setblock 22 64 20 hardcore-winter:ice_flower", "/fill 25 64 18 27 66 22 stone", "/time set 14000", "tick 120");
        assertTrue(at(21, 64, 20).getValue(BlockStateProperties.LAYERS) > 2);
        // The flower's own cell is filled with eight layers, and the next assertion finds the
        // plant one or two blocks higher.
        assertEquals(8, at(22, 64, 20).getValue(BlockStateProperties.LAYERS));
        assertTrue(Flora.isFlora(at(22, 65, 20)) || Flora.isFlora(at(22, 66, 20)));
        // y=66 is the top stone layer, so drapes are looked for beside its upper edge.
        assertTrue(hanging(66) > 0);
        // Midday plus 240 ticks melts the pile back to the remembered baseline of one layer.
        l.run("/time set 6000", "tick 240");
        assertEquals(1, at(21, 64, 20).getValue(BlockStateProperties.LAYERS));
        assertTrue(at(21, 65, 20).isAir());
        assertTrue(Flora.isFlora(at(22, 64, 20)));
        // The /hcw snow report marks the y=64 single layer as the baseline.
        assertTrue(l.run("/gamemode creative", "/tp 21 64 20", "/hcw snow").contains("y=64 snow[1]   <- baseline"));
    }

    @Test
    void drapeCommandDrapesAndPrunesLedges() {
        // A 2x2 stone pillar capped with snow at y=67; its top has eight outer edges, two per
        // column.
        l.run("/gamemode creative", "/tp 60 64 60", "/fill 62 64 62 63 66 63 stone", "/fill 62 67 62 63 67 63 snow");
        assertTrue(l.run("/hcw drape 8").contains("draped 8 ledge(s), removed 0"));
        // The drape west of the pillar has its EAST flag set, toward the stone it hangs from.
        assertTrue(at(61, 66, 62).getValue(BlockStateProperties.EAST));
        l.run("/setblock 62 67 62 air");
        // Clearing snow from one column leaves its two outer ledges uncovered, so exactly those
        // two drapes are pruned.
        assertTrue(l.run("/hcw drape 8").contains("draped 0 ledge(s), removed 2"));
        assertTrue(at(61, 66, 62).isAir() && at(61, 66, 63).is(FrozenFlora.HANGING_SNOW));
        assertTrue(l.run("/gamemode survival", "/hcw drape 8").contains("Creative mode only."));
    }

    @Test
    void icicleAndFrozenPlantBreakWhenTheirSupportGoes() {
        // The icicle hangs under stone at y=67 and the sprout stands on 92,63; removing both
        // supports must break both blocks.
        l.run("/setblock 90 67 90 stone", "/setblock 90 66 90 hardcore-winter:long_icicles",
                "/setblock 92 64 90 hardcore-winter:frost_sprout", "/setblock 90 67 90 air", "/setblock 92 63 90 air");
        assertTrue(at(90, 66, 90).isAir() && at(92, 64, 90).isAir());
    }
}
