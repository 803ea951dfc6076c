/*
 * Checks the fish trap, the sled item and the icy goblin in one launched survival world at midday
 * (6000), with each test in its own area. Outcomes are read through commands, the player's hand
 * and the overworld's entities.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TrapSledGoblinTest {
    static Launcher l;

    @BeforeAll
    static void start(@TempDir Path dir) {
        l = Launcher.start(dir);
        l.run("/gamemode survival", "/time set 6000");
    }

    @Test
    void trapInWaterCatchesAFishForThePlayerDryTrapNothing() {
        ServerLevel w = l.server.overworld();
        // The wet trap sits in the middle of a 3x3 water patch at y=63; the dry one stands on
        // land.
        BlockPos wet = new BlockPos(30, 63, 0), dry = new BlockPos(30, 64, 8);
        l.run("/tp 30 64 4", "/fill 29 63 -1 31 63 1 minecraft:water", "/setblock 30 63 0 hardcore-winter:fish_trap",
                "/setblock 30 64 8 hardcore-winter:fish_trap");
        for (BlockPos p : new BlockPos[]{wet, dry}) {
            // Calling randomTick directly fills the trap at once, without waiting on chance random
            // ticks.
            assertTrue(w.getBlockState(p).isRandomlyTicking());
            w.getBlockState(p).randomTick(w, p, RandomSource.create());
        }
        // An empty inventory makes the "inv" line count below meaningful.
        CarriedItemsTest.emptyInventory(l);
        l.run("useon 30 64 8");
        // Using the dry trap leaves the inventory listing at a single line, so nothing was handed
        // over.
        assertEquals(1, l.run("inv").lines().count());
        l.run("useon 30 63 0");
        ItemStack fish = l.player.getMainHandItem();
        assertTrue(fish.is(Items.COD) || fish.is(Items.SALMON), fish.toString());
        // Taking the catch resets CATCH to 0.
        assertEquals(0, w.getBlockState(wet).getValue(FishTrapBlock.CATCH));
    }

    @Test
    void sledPlacedFromItemDropsItselfWhenBroken() {
        CarriedItemsTest.emptyInventory(l);
        l.run("/tp -30 64 30", "/give hardcore-winter:sled", "useon -30 63 32");
        SledEntity sled = null;
        // Keeps the last SledEntity found; the assertNotNull below shows that placement spawned
        // one.
        for (var e : l.server.overworld().getAllEntities()) if (e instanceof SledEntity s) sled = s;
        assertNotNull(sled);
        // Attacks at most ten times, stopping as soon as the sled is removed.
        for (int i = 0; i < 10 && !sled.isRemoved(); i++) l.run("attack");
        assertTrue(sled.isRemoved());
        assertTrue(l.run("entities").contains("minecraft:item['item.hardcore-winter.sled'"));
    }

    @Test
    void goblinHuntsAndHitsThePlayer() {
        l.run("/tp -40 64 -40");
        l.player.setHealth(20);
        // The goblin spawns six blocks away; 80 ticks give it time to close in and land a hit.
        String out = l.run("/summon hardcore-winter:icy_goblin -40 64 -34", "tick 80");
        assertTrue(out.contains("[sound] hardcore-winter:entity.icy_goblin.attack"), out);
        assertTrue(l.player.getHealth() < 20);
    }
}
