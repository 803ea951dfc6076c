/*
 * Runs one server for the whole class and stops it after the last test; each test moves the player
 * to its own far-off coordinates so their blocks and entities do not meet. A test sets up blocks
 * with commands, advances the world with "tick n", then reads block states, player effects or new
 * entities straight from the level. Reflection writes the private COLD map and calls the private
 * spawn methods directly.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Jobs 5, 19-22, 24 (job 6, the handheld torch, is in CarriedItemsTest), each at its own spot far from the others, in daylight unless said.
class ServerJobsTest {
    @TempDir
    static Path dir;
    static Launcher l;
    static ServerLevel lv;
    static ServerPlayer p;

    @BeforeAll
    static void start() {
        l = Launcher.start(dir);
        lv = l.server.overworld();
        p = l.player;
    }

    @AfterAll
    static void stop() { l.stop(); }

    /**
     * Time 1000 keeps every test in daylight unless it sets night itself.
     */
    static void go(int x, int z, String mode) { l.run("/gamemode " + mode, "/time set 1000", "/tp " + x + " 64 " + z); }

    static void set(int x, int y, int z, String block) { l.run("/setblock " + x + " " + y + " " + z + " " + block); }

    static Block at(int x, int y, int z) { return lv.getBlockState(new BlockPos(x, y, z)).getBlock(); }

    @SuppressWarnings("unchecked")
    static void setCold(int v) throws Exception {
        // Writes this player's entry in the private per-UUID cold map, so a test can start from a
        // chosen cold value instead of waiting for it to build.
        Field f = HardcoreWinter.class.getDeclaredField("COLD");
        f.setAccessible(true);
        ((Map<UUID, Integer>) f.get(null)).put(p.getUUID(), v);
    }

    /**
     * From cold 1700, 30 ticks give 135 frozen ticks and Slowness amplifier 0. From 2990, 70 ticks
     * give amplifier 1 and lost health. A lit campfire two blocks away then brings the frozen
     * ticks below 100 within 10 ticks.
     */
    @Test
    void coldBuildsOutsideAtNightAndThawsByACampfire() throws Exception {
        go(3000, 3000, "creative");
        l.run("/wintercmd test mild night", "/gamemode survival");
        p.setHealth(20);
        p.setTicksFrozen(0);
        setCold(1700);
        l.run("tick 30");
        assertEquals(135, p.getTicksFrozen());
        assertEquals(0, p.getEffect(MobEffects.SLOWNESS).getAmplifier());
        setCold(2990);
        l.run("tick 70");
        assertEquals(1, p.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertTrue(p.getHealth() < 20);
        setCold(1810);
        set(3002, 64, 3000, "campfire[lit=true]");
        l.run("tick 10");
        assertTrue(p.getTicksFrozen() < 100, "frozen " + p.getTicksFrozen());
    }

    @Test
    void chunkLoadFreezesTheSurface() {
        assertSame(Blocks.GRASS_BLOCK, at(-3000, 63, 3000));
        go(-3000, 3000, "creative");
        assertSame(Blocks.GRAVEL, at(-3000, 63, 3000));
        set(-2997, 63, 3003, "farmland");
        set(-2997, 64, 3003, "wheat");
        set(-2995, 63, 3005, "dirt_path");
        // Chunk -188, 187 holds x -2997 and z 3003, since -2997 >> 4 is -188 and 3003 >> 4 is 187.
        // The last argument is Fabric's new-chunk flag: with false the wheat stays, and only with
        // true does it become a dead bush.
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(lv, lv.getChunk(-188, 187), false);
        assertSame(Blocks.WHEAT, at(-2997, 64, 3003));
        assertSame(Blocks.GRAVEL, at(-2995, 63, 3005));
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(lv, lv.getChunk(-188, 187), true);
        assertSame(Blocks.DEAD_BUSH, at(-2997, 64, 3003));
    }

    @Test
    void exposedVegetationDiesUnlessHeatedOrCovered() {
        go(-3000, -3000, "creative");
        double pd = Config.plantDeathChance, ld = Config.leafDecayChance;
        // A chance of 1 makes every check succeed within the 20 ticks; finally restores both
        // values for the other tests.
        Config.plantDeathChance = Config.leafDecayChance = 1;
        try {
            for (int[] c : new int[][] { { -2995, -2995 }, { -3005, -3005 }, { -3005, -2995 } }) {
                set(c[0], 63, c[1], "dirt");
                set(c[0], 64, c[1], "poppy");
            }
            set(-2995, 66, -2990, "oak_leaves");
            set(-2990, 66, -2990, "spruce_leaves");
            set(-3006, 64, -3005, "torch");
            set(-3005, 66, -2995, "stone");
            set(-2990, 63, -3005, "grass_block");
            set(-3010, 63, -2990, "grass_block");
            set(-3011, 64, -2990, "torch");
            l.run("tick 20");
        } finally {
            Config.plantDeathChance = pd;
            Config.leafDecayChance = ld;
        }
        // The open poppy and oak leaves die, while the spruce leaves live. The poppy beside a
        // torch and the one under stone live. The open grass turns to gravel, and the grass beside
        // a torch stays.
        assertSame(Blocks.AIR, at(-2995, 64, -2995));
        assertSame(Blocks.AIR, at(-2995, 66, -2990));
        assertSame(Blocks.SPRUCE_LEAVES, at(-2990, 66, -2990));
        assertSame(Blocks.POPPY, at(-3005, 64, -3005));
        assertSame(Blocks.POPPY, at(-3005, 64, -2995));
        assertSame(Blocks.GRAVEL, at(-2990, 63, -3005));
        assertSame(Blocks.GRASS_BLOCK, at(-3010, 63, -2990));
    }

    @Test
    void snowOnHeatedGlassMelts() {
        go(6000, 0, "creative");
        // Only the glass at 6003 has a torch nearby; 5988 is far from it and 6001 is stone, so
        // only the snow at 6003 should melt.
        for (int x : new int[] { 6003, 5988 }) set(x, 64, 0, "glass");
        set(6001, 64, 0, "stone");
        for (int x : new int[] { 6003, 5988, 6001 }) set(x, 65, 0, "snow");
        set(6003, 64, 2, "torch");
        assertTrue(l.run("particles", "tick 20", "particles").contains("minecraft:splash"));
        assertSame(Blocks.AIR, at(6003, 65, 0));
        assertSame(Blocks.SNOW, at(5988, 65, 0));
        assertSame(Blocks.SNOW, at(6001, 65, 0));
    }

    @Test
    void onlyAHeatedCropUnderGlassSparkles() {
        go(-6000, 0, "creative");
        // Only the first crop has both glass above it and a torch beside it; the second has glass
        // only and the third a torch only.
        int[][] crops = { { -5997, 3 }, { -6005, -5 }, { -5995, -6 } };
        for (int[] c : crops) {
            set(c[0], 63, c[1], "farmland");
            set(c[0], 64, c[1], "wheat");
        }
        set(-5997, 67, 3, "glass");
        set(-5996, 64, 3, "torch");
        set(-6005, 67, -5, "glass");
        set(-5994, 64, -6, "torch");
        assertTrue(l.run("particles", "tick 20", "particles").contains("[particles] minecraft:happy_villager 2\n"));
    }

    @Test
    void wildlifeSpawnsInRingsUntilTheAreaIsStocked() throws Exception {
        go(0, 6000, "creative");
        // A fresh Random(7) on each call makes the spawn positions repeat from run to run.
        Method sparse = spawner("trySparseAnimalSpawn"), herd = spawner("tryHerdSpawn");
        List<Entity> got = spawned(sparse);
        assertEquals(1, got.size());
        // Sparse spawning gives one animal 23 to 65 blocks out, herd spawning one or two of a
        // single kind 36 to 84 blocks out.
        check(got, 23, 65, EntityTypes.RABBIT, EntityTypes.FOX, EntityTypes.POLAR_BEAR);
        got = spawned(herd);
        assertTrue(got.size() == 1 || got.size() == 2);
        check(got, 36, 84, EntityTypes.COW, EntityTypes.CHICKEN, EntityTypes.SHEEP);
        assertEquals(1, got.stream().map(Entity::getType).distinct().count());
        // Ten animals about seven blocks away count as stock, and after that neither spawner adds
        // anything.
        for (String t : new String[] { "rabbit", "rabbit", "fox", "polar_bear", "cow", "cow", "chicken", "chicken", "sheep", "sheep" })
            l.run("/summon " + t + " 5 64 6005");
        assertTrue(spawned(sparse).isEmpty());
        assertTrue(spawned(herd).isEmpty());
    }

    static Method spawner(String name) throws Exception {
        // Found by name and exact parameter types; setAccessible allows the call on a private
        // method.
        Method m = HardcoreWinter.class.getDeclaredMethod(name, ServerLevel.class, Player.class, Random.class);
        m.setAccessible(true);
        return m;
    }

    static List<Entity> spawned(Method m) throws Exception {
        Set<Entity> before = new HashSet<>(lv.getAllEntities());
        // Null target because the method is static; spawned entities are whatever the level holds
        // afterward that it did not hold before.
        m.invoke(null, lv, p, new Random(7));
        List<Entity> out = new ArrayList<>(lv.getAllEntities());
        out.removeAll(before);
        return out;
    }

    static void check(List<Entity> es, double min, double max, EntityType<?>... types) {
        for (Entity e : es) {
            // Horizontal distance only; the height is checked on its own against 64.
            double d = Math.hypot(e.getX() - p.getX(), e.getZ() - p.getZ());
            assertTrue(d >= min && d <= max, e + " at " + d);
            assertEquals(64, e.getY(), 0.01);
            assertTrue(List.of(types).contains(e.getType()), e.toString());
        }
    }
}
