/*
 * Builds an underground oasis beside lava during world generation. place finds a lava block near
 * the origin and centres a disc-shaped chamber with a wavy rim eight blocks off it on a diagonal.
 * It seals nearby lava, carves the chamber and lays a pool and shore, then adds plants, trees,
 * lights, lichen, vines, tunnels and a hut whose barrel holds loot and written books. Block reads
 * and writes go through oasisGet and set, which test a per-thread 3x3 chunk window that place
 * stores at its start and removes at its end; outside place no window is set and every position
 * counts as in range. One java.util.Random seeded from the origin drives every choice, so the
 * steps depend on each other through the order of their draws.
 */
package name.modid;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.network.Filterable;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * A geothermal oasis: a themed, lit hollow with a pool, trees and a hut,
 * carved next to underground lava.
 */
public class OasisFeature implements Feature {

    /**
     * Unit codec: the feature has no configuration, so decoding always yields a new OasisFeature
     * and encoding writes no fields.
     */
    public static final MapCodec<OasisFeature> CODEC = MapCodec.unit(OasisFeature::new);

    /**
     * Returns the shared unit codec, so the feature type serialises with no fields of its own.
     */
    @Override
    public MapCodec<OasisFeature> codec() {
        return CODEC;
    }

    /**
     * Chunk coordinates of the origin of the placement currently running on this
     * thread. Reads and writes are limited to this chunk and its direct neighbours.
     */
    private static final ThreadLocal<int[]> ORIGIN_CHUNK = new ThreadLocal<>();

    /** Radius (in blocks) of one oasis's main chamber from its centre. */
    private static final int RMAX = 18;

    /**
     * The chamber boundary at an offset from the centre: a radius wobbled by two
     * sine harmonics with a per-oasis {@code phase}.
     */
    private static double edge(int dx, int dz, int rMax, double phase) {
        if (dx == 0 && dz == 0) return rMax; // atan2 is undefined at the centre
        return edgeAt(Math.atan2(dz, dx), rMax, phase);
    }

    /**
     * Gives the boundary radius at an angle. The two sine terms add at most 2.6 + 1.2 = 3.8, so
     * with RMAX 18 the radius stays between 14.2 and 21.8. With phase 0 at angle 0 both sines are
     * 0 and the radius is exactly 18. The multipliers 3 and 7 give three and seven bulges around
     * the rim, and the phase turns them so each oasis gets its own outline.
     */
    private static double edgeAt(double angle, int rMax, double phase) {
        return rMax + 2.6 * Math.sin(angle * 3 + phase) + 1.2 * Math.sin(angle * 7 - phase * 1.7);
    }

    /**
     * Callers compare squared integer distances against squared boundary radii, which avoids a
     * square root for each column.
     */
    private static double sq(double v) { return v * v; }

    /**
     * True when pos lies in the origin chunk or one of its eight neighbours. The shift by 4 rounds
     * toward negative infinity, so x = -1 falls in chunk -1, not 0. Example: origin chunk (5, -3)
     * allows chunk x 4..6 and z -4..-2, so x = 112 (chunk 7) is refused. With no window stored,
     * every position passes.
     */
    private static boolean inRange(BlockPos pos) {
        int[] oc = ORIGIN_CHUNK.get();
        if (oc == null) return true;
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        return cx >= oc[0] - 1 && cx <= oc[0] + 1
                && cz >= oc[1] - 1 && cz <= oc[1] + 1;
    }

    /**
     * Write gate: positions outside the window are dropped and reported as false without touching
     * the level. Otherwise the result of level.setBlock is passed back, and the hut barrel relies
     * on that boolean before it looks for a block entity.
     */
    private static boolean set(WorldGenLevel level, BlockPos pos, BlockState state, int flags) {
        if (!inRange(pos)) return false;
        return level.setBlock(pos, state, flags);
    }

    /**
     * Returned for reads outside the range {@link #set(WorldGenLevel, BlockPos, BlockState, int)}
     * can write to, so those positions look solid and are left alone.
     */
    private static final BlockState OUT_OF_RANGE = Blocks.BEDROCK.defaultBlockState();

    /**
     * Read the block at {@code pos} if the oasis is allowed to observe it, else a
     * solid placeholder (see {@link #OUT_OF_RANGE}).
     */
    private static BlockState oasisGet(WorldGenLevel level, BlockPos pos) {
        // Out-of-window reads give bedrock. Air, lava, water, ground and moss tests all fail
        // there, and the vine ceiling scan treats it as solid.
        if (!inRange(pos)) return OUT_OF_RANGE;
        return level.getBlockState(pos);
    }

    /** A coherent ground / tree / accent palette applied to the wood-derived pieces of an oasis. */
    private enum Theme {
        /**
         * Each row lists, in constructor order, ground, log, leaves, foliage, accent, light,
         * planks, stairs, fence and whether sugar cane may grow. Only SPRUCE turns cane off. place
         * picks a theme by index into values(), so reordering or adding constants changes which
         * theme a given origin produces.
         */
        OAK(Blocks.GRASS_BLOCK, Blocks.OAK_LOG, Blocks.OAK_LEAVES, Blocks.SHORT_GRASS, Blocks.POPPY, Blocks.JACK_O_LANTERN, Blocks.OAK_PLANKS, Blocks.OAK_STAIRS, Blocks.OAK_FENCE, true),
        BIRCH(Blocks.GRASS_BLOCK, Blocks.BIRCH_LOG, Blocks.BIRCH_LEAVES, Blocks.FERN, Blocks.DANDELION, Blocks.GLOWSTONE, Blocks.BIRCH_PLANKS, Blocks.BIRCH_STAIRS, Blocks.BIRCH_FENCE, true),
        SPRUCE(Blocks.PODZOL, Blocks.SPRUCE_LOG, Blocks.SPRUCE_LEAVES, Blocks.FERN, Blocks.BROWN_MUSHROOM, Blocks.SHROOMLIGHT, Blocks.SPRUCE_PLANKS, Blocks.SPRUCE_STAIRS, Blocks.SPRUCE_FENCE, false),
        JUNGLE(Blocks.MOSS_BLOCK, Blocks.JUNGLE_LOG, Blocks.JUNGLE_LEAVES, Blocks.SHORT_GRASS, Blocks.MELON, Blocks.OCHRE_FROGLIGHT, Blocks.JUNGLE_PLANKS, Blocks.JUNGLE_STAIRS, Blocks.JUNGLE_FENCE, true),
        DARK_OAK(Blocks.DIRT, Blocks.DARK_OAK_LOG, Blocks.DARK_OAK_LEAVES, Blocks.SHORT_GRASS, Blocks.RED_MUSHROOM, Blocks.SHROOMLIGHT, Blocks.DARK_OAK_PLANKS, Blocks.DARK_OAK_STAIRS, Blocks.DARK_OAK_FENCE, true),
        ACACIA(Blocks.COARSE_DIRT, Blocks.ACACIA_LOG, Blocks.ACACIA_LEAVES, Blocks.SHORT_GRASS, Blocks.DEAD_BUSH, Blocks.JACK_O_LANTERN, Blocks.ACACIA_PLANKS, Blocks.ACACIA_STAIRS, Blocks.ACACIA_FENCE, true),
        CHERRY(Blocks.GRASS_BLOCK, Blocks.CHERRY_LOG, Blocks.CHERRY_LEAVES, Blocks.PINK_PETALS, Blocks.PINK_TULIP, Blocks.PEARLESCENT_FROGLIGHT, Blocks.CHERRY_PLANKS, Blocks.CHERRY_STAIRS, Blocks.CHERRY_FENCE, true),
        MANGROVE(Blocks.MUD, Blocks.MANGROVE_LOG, Blocks.MANGROVE_LEAVES, Blocks.MANGROVE_ROOTS, Blocks.SHORT_GRASS, Blocks.VERDANT_FROGLIGHT, Blocks.MANGROVE_PLANKS, Blocks.MANGROVE_STAIRS, Blocks.MANGROVE_FENCE, true);

        /**
         * ground is the floor and pool bed block, foliage and accent are scattered on the floor,
         * and light serves as ceiling, ground and hut light. Log and leaves build trees; planks,
         * stairs, fence and log build the hut.
         */
        final Block ground, log, leaves, foliage, accent, light, planks, stairs, fence;
        final boolean sugarCane;

        Theme(Block g, Block l, Block lv, Block f, Block a, Block li, Block pl, Block st, Block fn, boolean sc) {
            ground = g; log = l; leaves = lv; foliage = f; accent = a; light = li;
            planks = pl; stairs = st; fence = fn; sugarCane = sc;
        }
    }

    /**
     * Geothermal Oasis:
     * - Chamber carved beside a lava block, with surrounding lava sealed in cobbled deepslate
     * - Pool of water with a moss-speckled shore
     * - Themed foliage, sugar cane, small trees and bee nests
     * - Ceiling lights, ground lights, glow lichen and glow berry vines
     * - Tunnels out to the surrounding caves
     * - A hut with workstations, a bed and a loot barrel
     * - Registered with {@link Oases}
     *
     * All placements go through {@link #set(WorldGenLevel, BlockPos, BlockState, int)}
     * with {@code Block.UPDATE_CLIENTS}.
     */
    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Stores the origin's chunk coordinates so that inRange limits every gated read and write
        // in this call, and in the helpers it calls, to the 3x3 chunks around the origin.
        ORIGIN_CHUNK.set(new int[]{origin.getX() >> 4, origin.getZ() >> 4});
        // The finally block removes the window on every exit, including the early false return and
        // any exception, so a later call on the same thread never keeps a window left from this
        // one.
        try {
        // Seeded from the packed origin position, not the supplied RandomSource, so the same
        // origin gives the same theme and layout when the surrounding blocks are the same. Every
        // later step draws from this generator in turn, so adding or removing a draw shifts all
        // the steps after it.
        Random rng = new Random(origin.asLong());

        // === THEME FROM POSITION ===
        Theme[] themes = Theme.values();
        // The first draw picks one of the eight themes with equal chance.
        Theme theme = themes[rng.nextInt(themes.length)];

        // === FIND LAVA ===
        // Probe up to 16 random columns within 8 blocks of the origin, scanning
        // from just above the world bottom (at least y=-60) up to origin y + 20.
        BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos();
        // The lower bound is one above the world bottom but never below -60; the upper bound is 20
        // above the origin, capped at the world top. Example: bottom -64 gives max(-63, -60) =
        // -60, and origin y 10 gives an upper bound of 30.
        int scanMiny = Math.max(level.getMinY() + 1, -60);
        int scanMaxy = Math.min(level.getMaxY(), origin.getY() + 20);
        BlockPos lavaPos = null;
        outer:
        for (int dcol = 0; dcol < 16; dcol++) {
            // dx and dz each range over -8..7. Each column is scanned bottom up, so the lowest
            // lava in the first column that has any is used. Columns are drawn at random, so the
            // same column may be probed twice.
            int dx = rng.nextInt(16) - 8;
            int dz = rng.nextInt(16) - 8;
            for (int dy = scanMiny; dy <= scanMaxy; dy++) {
                scanPos.set(origin.getX() + dx, dy, origin.getZ() + dz);
                if (oasisGet(level, scanPos).is(Blocks.LAVA)) {
                    // scanPos is reused for every probe, so an immutable copy is kept.
                    lavaPos = scanPos.immutable();
                    break outer;
                }
            }
        }
        // With no lava in any of the 16 probed columns no oasis is built; false is returned and
        // the finally block still clears the window.
        if (lavaPos == null) return false;
        // Centre the oasis 8 blocks diagonally from the lava, in a random direction.
        int cx = lavaPos.getX() + (rng.nextBoolean() ? 8 : -8);
        int cz = lavaPos.getZ() + (rng.nextBoolean() ? 8 : -8);
        // The floor and water surface sit at the lava's height; chamber air starts one block
        // above.
        int cy = lavaPos.getY();

        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        BlockState ground = theme.ground.defaultBlockState();
        BlockState water = Blocks.WATER.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState foliage = theme.foliage.defaultBlockState();
        BlockState accent = theme.accent.defaultBlockState();
        BlockState sugar = Blocks.SUGAR_CANE.defaultBlockState();
        BlockState shroomlight = theme.light.defaultBlockState();
        BlockState glowlichen = Blocks.GLOW_LICHEN.defaultBlockState();

        final int rMax = RMAX;
        // The phase, in [0, 2π), fixes the rim shape. The tunnels reuse it so they start from the
        // same boundary.
        final double edgePhase = rng.nextDouble() * Math.PI * 2;

        // === CARVE DOME SPACE ===
        final int waterY = cy;
        // A loop half-width of 22 covers the widest rim of 21.8 blocks.
        final int rLoop = rMax + 4;

        // Seal lava inside and one block beyond the chamber boundary with
        // cobbled deepslate, from 2 below to 7 above the floor.
        BlockState wall = Blocks.COBBLED_DEEPSLATE.defaultBlockState();
        // Sealing runs before carving so that no lava in the chamber, below its floor or just past
        // its rim is opened up when air is cut. Lava cells become cobbled deepslate and all other
        // blocks are left as they are, from two below the floor to seven above.
        for (int dx = -rLoop; dx <= rLoop; dx++) {
            for (int dz = -rLoop; dz <= rLoop; dz++) {
                int r2 = dx * dx + dz * dz;
                // The test uses the boundary plus one, so lava in the ring just outside the
                // chamber is walled too. Example: a column at r2 = 400 (radius 20) is sealed only
                // where the rim there is at least 19.
                if (r2 > sq(edge(dx, dz, rMax, edgePhase) + 1)) continue;
                for (int dy = -2; dy <= 7; dy++) {
                    p.set(cx + dx, waterY + dy, cz + dz);
                    if (oasisGet(level, p).is(Blocks.LAVA)) set(level, p, wall, Block.UPDATE_CLIENTS);
                }
            }
        }

        // Clear the interior; the ceiling steps down from 6 blocks at the centre
        // to 3 at the rim. Remaining lava is left in place.
        for (int dx = -rLoop; dx <= rLoop; dx++) {
            for (int dz = -rLoop; dz <= rLoop; dz++) {
                int r2 = dx * dx + dz * dz;
                if (r2 > sq(edge(dx, dz, rMax, edgePhase))) continue;
                // Ceiling height from squared distance: up to 49 gives 6, up to 121 gives 5, up to
                // 225 gives 4, anything farther gives 3. Example: dx = 8, dz = 5 is r2 = 89, so
                // air is cut from y+1 to y+5.
                int height = r2 <= 7 * 7 ? 6 : r2 <= 11 * 11 ? 5 : r2 <= 15 * 15 ? 4 : 3;
                for (int dy = 1; dy <= height; dy++) {
                    p.set(cx + dx, waterY + dy, cz + dz);
                    if (oasisGet(level, p).is(Blocks.LAVA)) continue;
                    set(level, p, air, Block.UPDATE_CLIENTS);
                }
            }
        }

        // === IRREGULAR WATER SURFACE ===
        // Instead of a perfect circle we draw the boundary with a per-column
        // jitter so the rim undulates like a natural subterranean pool.
        int poolRadiusSq = 40 + rng.nextInt(30); // ~6 to ~8 blocks radius, randomized
        for (int dx = -rLoop; dx <= rLoop; dx++) {
            for (int dz = -rLoop; dz <= rLoop; dz++) {
                int r2 = dx * dx + dz * dz;
                if (r2 > sq(edge(dx, dz, rMax, edgePhase))) continue;
                // jitter lies in [-2, 2). It is drawn once for every column inside the chamber, in
                // the pool or not, so the number of draws follows the chamber shape.
                float jitter = (rng.nextFloat() - 0.5f) * 4.0f;
                // Example: poolRadiusSq 50, column dx = 6, dz = 3 (r2 45), jitter 0.5 gives 45.5.
                // That is inside the pool (≤ 50) but not deep (> 45), so the column gets one water
                // block over ground at y-1.
                boolean inPool = r2 + jitter <= poolRadiusSq;
                boolean deepPool = inPool && r2 + jitter <= poolRadiusSq - 5;
                p.set(cx + dx, cy, cz + dz);
                if (inPool) {
                    if (oasisGet(level, p).is(Blocks.LAVA)) continue;
                    set(level, p, water, Block.UPDATE_CLIENTS);
                    if (deepPool) {
                        // Two blocks of water over the themed ground
                        p.set(cx + dx, cy - 1, cz + dz);
                        // Deep columns get water at y and y-1 and themed ground at y-2 as the pool
                        // bed. Each layer skips lava.
                        if (!oasisGet(level, p).is(Blocks.LAVA)) set(level, p, water, Block.UPDATE_CLIENTS);
                        p.set(cx + dx, cy - 2, cz + dz);
                        if (!oasisGet(level, p).is(Blocks.LAVA)) set(level, p, ground, Block.UPDATE_CLIENTS);
                    } else {
                        p.set(cx + dx, cy - 1, cz + dz);
                        if (!oasisGet(level, p).is(Blocks.LAVA)) set(level, p, ground, Block.UPDATE_CLIENTS);
                    }
                } else {
                    // Outside the pool the surface becomes floor. The band up to 4 past
                    // poolRadiusSq, with the same jitter, is shore, where each column turns to
                    // moss with chance 0.5 and ground otherwise. The moss draw happens only for
                    // shore columns because the && stops first. Example: poolRadiusSq 50, r2 52,
                    // jitter -1 gives 51 ≤ 54, so a moss roll is made.
                    if (oasisGet(level, p).is(Blocks.LAVA)) continue;
                    // Shoreline: about half of the columns next to the pool become moss
                    boolean nearPool = r2 + jitter <= poolRadiusSq + 4;
                    set(level, p, nearPool && rng.nextFloat() < 0.5f
                            ? Blocks.MOSS_BLOCK.defaultBlockState() : ground, Block.UPDATE_CLIENTS);
                }
            }
        }

        // === FOLIAGE: themed plants, accents and a little sugar cane on the floor ===
        for (int dx = -rLoop; dx <= rLoop; dx++) {
            for (int dz = -rLoop; dz <= rLoop; dz++) {
                int r2 = dx * dx + dz * dz;
                // Skips columns past the rim and the small central disc of r2 ≤ 5. Only floor that
                // reads as the theme's ground or moss gets a plant, so water, lava and deepslate
                // columns stay bare.
                if (r2 > sq(edge(dx, dz, rMax, edgePhase)) || r2 <= 5) continue;
                p.set(cx + dx, cy, cz + dz);
                BlockState base = oasisGet(level, p);
                if (base.is(theme.ground) || base.is(Blocks.MOSS_BLOCK)) {
                    p.set(cx + dx, cy + 1, cz + dz);
                    // One draw chooses the outcome: below 0.30 foliage, 0.30 to 0.42 accent, 0.42
                    // to 0.50 sugar cane when the theme allows it and the column is 3 to 4 blocks
                    // out (r2 9..16), otherwise nothing.
                    float r = rng.nextFloat();
                    if (r < 0.30f) set(level, p, foliage, Block.UPDATE_CLIENTS);
                    else if (r < 0.42f) set(level, p, accent, Block.UPDATE_CLIENTS);
                    else if (theme.sugarCane && r < 0.50f && r2 >= 9 && r2 <= 16) {
                        set(level, p, sugar, Block.UPDATE_CLIENTS);
                        // Cane here is 1-2 tall
                        p.set(cx + dx, cy + 2, cz + dz);
                        // A coin flip decides whether a second cane block goes on top.
                        if (rng.nextBoolean()) set(level, p, sugar, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        // === SUGAR CANE BESIDE THE WATER ===
        // 2-3 stands of 2-3 blocks on ground or moss next to water.
        if (theme.sugarCane) {
            // Two or three stands, with at most 200 random tries in a disc of radius rMax.
            int target = 2 + rng.nextInt(2);
            int placedCane = 0;
            for (int tries = 0; tries < 200 && placedCane < target; tries++) {
                int dx = rng.nextInt(rMax * 2 + 1) - rMax;
                int dz = rng.nextInt(rMax * 2 + 1) - rMax;
                if (dx * dx + dz * dz > rMax * rMax) continue;
                p.set(cx + dx, cy, cz + dz);
                BlockState base = oasisGet(level, p);
                // A stand needs ground or moss underneath and water directly north, south, east or
                // west of it at the surface level.
                if (!(base.is(theme.ground) || base.is(Blocks.MOSS_BLOCK))) continue;
                boolean waterAdj = false;
                for (int[] off : new int[][]{{1,0},{-1,0},{0,1},{0,-1}}) {
                    p.set(cx + dx + off[0], cy, cz + dz + off[1]);
                    if (oasisGet(level, p).is(Blocks.WATER)) { waterAdj = true; break; }
                }
                if (!waterAdj) continue;
                p.set(cx + dx, cy + 1, cz + dz);
                // The air test skips spots already holding foliage, accents or cane from the pass
                // above. Because out-of-window reads are bedrock, passing it also means the write
                // will be accepted.
                if (!oasisGet(level, p).isAir()) continue;
                set(level, p, sugar, Block.UPDATE_CLIENTS);
                p.set(cx + dx, cy + 2, cz + dz);
                // The second block goes in only if it is air, and a third follows on a coin flip.
                if (oasisGet(level, p).isAir()) set(level, p, sugar, Block.UPDATE_CLIENTS);
                if (rng.nextBoolean()) {
                    p.set(cx + dx, cy + 3, cz + dz);
                    if (oasisGet(level, p).isAir()) set(level, p, sugar, Block.UPDATE_CLIENTS);
                }
                // The stand counts toward the target once its base block is in, even if the blocks
                // above were not free.
                placedCane++;
            }
        }

        // === TREES ===
        int treeCount = 3 + rng.nextInt(3);
        // Three to five trees, each given up to 20 tries; a try fails when the spot is wrong or
        // placeSmallTree finds the column blocked.
        for (int t = 0; t < treeCount; t++) {
            int tries = 0;
            while (tries++ < 20) {
                // tx and tz range over -17..16.
                int tx = rng.nextInt(rMax * 2 - 2) - (rMax - 1);
                int tz = rng.nextInt(rMax * 2 - 2) - (rMax - 1);
                int r2 = tx * tx + tz * tz;
                // A tree must stand more than 10 past poolRadiusSq in squared distance and no
                // farther than 15 blocks out, on theme ground; moss does not qualify. Example:
                // poolRadiusSq 50 needs r2 above 60.
                if (r2 <= poolRadiusSq + 10 || r2 > 15 * 15) continue;
                p.set(cx + tx, cy, cz + tz);
                if (!oasisGet(level, p).is(theme.ground)) continue;
                if (placeSmallTree(level, cx + tx, cy + 1, cz + tz, theme, rng)) {
                    break;
                }
            }
        }

        // === CEILING LIGHTS ===
        // Up to 12 theme lights at y+3..y+6.
        int lights = 0;
        // Sixty tries for up to twelve lights, dy 3..6 above the floor. The block is written
        // whatever it holds, so a light may replace air or ceiling stone. The counter rises for
        // every try inside the disc, including writes the window refused.
        for (int tries = 0; tries < 60 && lights < 12; tries++) {
            int dx = rng.nextInt(rMax * 2 + 1) - rMax;
            int dz = rng.nextInt(rMax * 2 + 1) - rMax;
            int dy = 3 + rng.nextInt(4);
            if (dx * dx + dz * dz > rMax * rMax) continue;
            p.set(cx + dx, cy + dy, cz + dz);
            set(level, p, shroomlight, Block.UPDATE_CLIENTS);
            lights++;
        }

        // === GROUND LIGHTS ===
        // Up to 8 theme lights standing on ground or moss outside the pool.
        int groundLights = 0;
        // Ground lights go in the ring between the pool (r2 > poolRadiusSq) and rMax, on ground or
        // moss with air above. Only placed lights count toward the eight.
        for (int tries = 0; tries < 40 && groundLights < 8; tries++) {
            int dx = rng.nextInt(rMax * 2 + 1) - rMax;
            int dz = rng.nextInt(rMax * 2 + 1) - rMax;
            int r2 = dx * dx + dz * dz;
            if (r2 > rMax * rMax || r2 <= poolRadiusSq) continue;
            p.set(cx + dx, cy, cz + dz);
            BlockState base = oasisGet(level, p);
            if (!(base.is(theme.ground) || base.is(Blocks.MOSS_BLOCK))) continue;
            p.set(cx + dx, cy + 1, cz + dz);
            if (oasisGet(level, p).isAir()) {
                set(level, p, theme.light.defaultBlockState(), Block.UPDATE_CLIENTS);
                groundLights++;
            }
        }

        // === GLOW LICHEN ===
        for (int tries = 0; tries < 80; tries++) {
            // Eighty tries over the whole square around the centre, with no disc test, dy 2..5.
            // Only air cells are used.
            int dx = rng.nextInt(rMax * 2 + 1) - rMax;
            int dz = rng.nextInt(rMax * 2 + 1) - rMax;
            int dy = 2 + rng.nextInt(4);
            p.set(cx + dx, cy + dy, cz + dz);
            if (!oasisGet(level, p).isAir()) continue;
            // Lichen shows and glows only on a face it clings to.
            for (Direction d : Direction.values()) {
                // Direction.values() runs down, up, north, south, west, east, so a sturdy floor
                // below wins over ceiling or walls. The lichen gets its face toward that neighbour
                // set, and the neighbour's opposite face must be sturdy for it to cling.
                BlockPos n = p.relative(d);
                if (oasisGet(level, n).isFaceSturdy(level, n, d.getOpposite())) {
                    set(level, p, glowlichen.setValue(MultifaceBlock.getFaceProperty(d), true), Block.UPDATE_CLIENTS);
                    break;
                }
            }
        }

        // === GLOW BERRY VINES FROM THE CEILING ===
        // Hang short strands of cave vines from the ceiling above the pool.
        placeGlowBerryVines(level, cx, cy, cz, rMax, poolRadiusSq, rng);

        // === TUNNELS TO OTHER CAVES ===
        // Dig 4-6 radial spokes out from the chamber so it connects to the caves around it.
        int tunnels = 4 + rng.nextInt(3);
        // Four to six tunnels, each at its own random angle.
        for (int t = 0; t < tunnels; t++) {
            double angle = rng.nextDouble() * Math.PI * 2;
            double dxUnit = Math.cos(angle);
            double dzUnit = Math.sin(angle);
            // Start just inside the chamber boundary and dig outward, three wide
            // and three tall, for up to 30 steps or until open air is reached.
            int startR = (int) Math.floor(edgeAt(angle, rMax, edgePhase)) - 2;
            // startR is two blocks inside the floored rim at this angle, using the same edgeAt and
            // phase as the chamber. Example: a rim of 18.0 gives startR 16, so the centre line
            // walks radii 16 through 45.
            for (int step = 0; step < 30; step++) {
                // The point on the ray is rounded to the nearest block for each one-block step.
                int tx = (int) Math.round(cx + dxUnit * (startR + step));
                int tz = (int) Math.round(cz + dzUnit * (startR + step));
                boolean hitAir = false;
                for (int dy = 1; dy <= 3; dy++) {
                    for (int side = -1; side <= 1; side++) {
                        // Side offsets run across the ray, along (-dz, dx). Example: angle 0 gives
                        // dxUnit 1 and dzUnit 0, so the three cells lie at z-1, z and z+1, each
                        // three high.
                        int sx = tx + (int) Math.round(-dzUnit * side);
                        int sz = tz + (int) Math.round(dxUnit * side);
                        p.set(sx, cy + dy, sz);
                        BlockState cur = oasisGet(level, p);
                        // Lava in the section is walled off rather than cleared, so the tunnel
                        // never opens onto lava. Air found after step 3 marks an existing cave;
                        // any other block is cut to air. The first four steps ignore air because
                        // they start inside the carved chamber.
                        if (cur.is(Blocks.LAVA)) {
                            set(level, p, wall, Block.UPDATE_CLIENTS);
                        } else if (cur.isAir() && step > 3) {
                            hitAir = true;
                        } else {
                            set(level, p, air, Block.UPDATE_CLIENTS);
                        }
                    }
                }
                // The floor under the centre line is sealed if it is lava.
                p.set(tx, cy, tz);
                if (oasisGet(level, p).is(Blocks.LAVA)) set(level, p, wall, Block.UPDATE_CLIENTS);
                // The whole section at this step is finished before stopping, so the tunnel ends
                // flush with the cave it reached.
                if (hitAir) break;
            }
        }

        // === HUT ===
        placeHut(level, cx, cy, cz, rMax, poolRadiusSq, theme, rng);

        // Register the oasis
        BlockPos center = new BlockPos(cx, cy + 1, cz);
        // Registration runs only when the level has a server. The registered centre is the block
        // above the middle of the floor.
        if (level.getLevel().getServer() != null) {
            Oases.add(level.getLevel().getServer(), center);
        }
        if (HardcoreWinter.DEBUG) {
            HardcoreWinter.LOGGER.info("Placed geothermal oasis ({}) at {}", theme.name(), center);
        }
        // True once lava was found; every step after that does what it can and never turns the
        // result to false.
        return true;
        } finally {
            ORIGIN_CHUNK.remove();
        }
    }

    /**
     * Place a small hut: 5x5 footprint, stepped stair roof, log corners, a doorway
     * on the south wall, workstations, a bed and a loot barrel.
     */
    private void placeHut(WorldGenLevel level, int cx, int cy, int cz, int rMax, int poolR2, Theme theme, Random rng) {
        // Pick a ground or moss tile away from the pool and inside the chamber,
        // trying up to 60 times.
        int[] oc = ORIGIN_CHUNK.get();
        int attempts = 0;
        int fx = cx, fz = cz;
        boolean found = false;
        while (attempts++ < 60) {
            // dx and dz range over -15..14.
            int dx = rng.nextInt(rMax * 2 - 6) - (rMax - 3);
            int dz = rng.nextInt(rMax * 2 - 6) - (rMax - 3);
            int r2 = dx * dx + dz * dz;
            // A spot must lie more than 14 past poolR2 in squared distance and within 15 blocks of
            // the centre. Example: poolR2 50 needs r2 above 64, a little over 8 blocks out.
            if (r2 <= poolR2 + 14) continue;
            if (r2 > (rMax - 3) * (rMax - 3)) continue;
            int nx = cx + dx, nz = cz + dz;
            // Ensure the 5x5 footprint stays within one chunk of the origin chunk,
            // where writes are allowed.
            if (oc != null) {
                // Only the four footprint corners at ±2 are tested. The window is a rectangle of
                // chunks, so corners inside it put the whole 5x5 footprint inside.
                boolean outOfRange = false;
                for (int offx : new int[]{-2, 2}) {
                    for (int offz : new int[]{-2, 2}) {
                        int ccx = (nx + offx) >> 4, ccz = (nz + offz) >> 4;
                        if (ccx < oc[0] - 1 || ccx > oc[0] + 1
                                || ccz < oc[1] - 1 || ccz > oc[1] + 1) {
                            outOfRange = true;
                        }
                    }
                }
                if (outOfRange) continue;
            }
            BlockPos.MutableBlockPos pr = new BlockPos.MutableBlockPos(nx, cy, nz);
            // The first in-window tile that reads as ground or moss is used; the hut's planks
            // replace it at floor level.
            BlockState gs = oasisGet(level, pr);
            if (gs.is(theme.ground) || gs.is(Blocks.MOSS_BLOCK)) {
                fx = nx; fz = nz; found = true;
                break;
            }
        }
        // fx and fz keep the centre only until a spot is found, so nothing is built on the
        // fallback values.
        if (!found) return; // no suitable spot; skip the hut

        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        BlockState planks = theme.planks.defaultBlockState();
        BlockState log = theme.log.defaultBlockState();
        BlockState fence = theme.fence.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState cobble = Blocks.MOSSY_COBBLESTONE.defaultBlockState();
        BlockState cobweb = Blocks.COBWEB.defaultBlockState();
        BlockState glass = Blocks.GLASS_PANE.defaultBlockState();

        // 5x5 plot: plank floor + clear interior
        for (int dx = -2; dx <= 2; dx++) {
            // Floor at y and air from y+1 to y+4. The roof later fills y+4 again, so the inside is
            // three blocks tall.
            for (int dz = -2; dz <= 2; dz++) {
                p.set(fx + dx, cy, fz + dz);
                set(level, p, planks, Block.UPDATE_CLIENTS);
                for (int dy = 1; dy <= 4; dy++) {
                    p.set(fx + dx, cy + dy, fz + dz);
                    set(level, p, air, Block.UPDATE_CLIENTS);
                }
            }
        }

        // Walls: plank perimeter, corner logs, mossy cobble accent
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // Only perimeter cells are walled. Corners become logs; each other wall block is
                // mossy cobblestone with chance 0.22 and planks otherwise, one draw per block.
                boolean edge = (Math.abs(dx) == 2 || Math.abs(dz) == 2);
                if (!edge) continue;
                boolean corner = (Math.abs(dx) == 2 && Math.abs(dz) == 2);
                for (int dy = 1; dy <= 3; dy++) {
                    p.set(fx + dx, cy + dy, fz + dz);
                    if (corner) {
                        set(level, p, log, Block.UPDATE_CLIENTS);
                    } else {
                        BlockState b = rng.nextFloat() < 0.22f ? cobble : planks;
                        set(level, p, b, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        // Single doorway on south wall
        p.set(fx, cy + 1, fz + 2);
        set(level, p, air, Block.UPDATE_CLIENTS);
        // Positive z is south, so fz + 2 is the south wall. The two-high doorway is cut after the
        // walls and replaces them.
        p.set(fx, cy + 2, fz + 2);
        set(level, p, air, Block.UPDATE_CLIENTS);

        // Windows in the east and west walls
        p.set(fx + 2, cy + 2, fz);
        set(level, p, glass, Block.UPDATE_CLIENTS);
        // Windows sit in the middle of each side wall at y+2 and replace wall blocks placed
        // earlier.
        p.set(fx - 2, cy + 2, fz);
        set(level, p, glass, Block.UPDATE_CLIENTS);
        // Back wall window
        p.set(fx, cy + 2, fz - 2);
        set(level, p, glass, Block.UPDATE_CLIENTS);

        // Stair roof
        Direction N = Direction.NORTH, S = Direction.SOUTH, E = Direction.EAST, W = Direction.WEST;
        // Both roof tiers use bottom-half stairs; only FACING changes from cell to cell.
        BlockState stairsBase = theme.stairs.defaultBlockState().setValue(StairBlock.HALF, Half.BOTTOM);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                boolean edge = (Math.abs(dx) == 2 || Math.abs(dz) == 2);
                p.set(fx + dx, cy + 4, fz + dz);
                if (edge) {
                    Direction facing;
                    // Each edge stair faces inward: the north row (dz = -2) faces south, the south
                    // row north, the west column east and the east column west. dz is tested
                    // first, so the four corners face north or south.
                    if (dz == -2) facing = S;
                    else if (dz == 2) facing = N;
                    else if (dx == -2) facing = E;
                    else facing = W;
                    set(level, p, stairsBase.setValue(StairBlock.FACING, facing), Block.UPDATE_CLIENTS);
                } else {
                    // Solid interior plank ceiling, 3x3
                    set(level, p, planks, Block.UPDATE_CLIENTS);
                }
            }
        }
        // Smaller roof peak (3x3)
        for (int dx = -1; dx <= 1; dx++) {
            // The second tier is one block higher and one smaller, built the same way with ±1 in
            // place of ±2. Its centre is a plank under the apex log at y+6.
            for (int dz = -1; dz <= 1; dz++) {
                boolean edge = (Math.abs(dx) == 1 || Math.abs(dz) == 1);
                p.set(fx + dx, cy + 5, fz + dz);
                if (edge) {
                    Direction facing;
                    if (dz == -1) facing = S;
                    else if (dz == 1) facing = N;
                    else if (dx == -1) facing = E;
                    else facing = W;
                    set(level, p, stairsBase.setValue(StairBlock.FACING, facing), Block.UPDATE_CLIENTS);
                } else {
                    set(level, p, planks, Block.UPDATE_CLIENTS);
                }
            }
        }
        // Apex log
        p.set(fx, cy + 6, fz);
        set(level, p, log, Block.UPDATE_CLIENTS);

        // Furnace in the back corner, facing the door
        p.set(fx - 1, cy + 1, fz - 1);
        set(level, p, Blocks.FURNACE.defaultBlockState().setValue(FurnaceBlock.FACING, S), Block.UPDATE_CLIENTS);

        // Crafting table center-back, brewing stand beside it
        p.set(fx, cy + 1, fz - 1);
        set(level, p, Blocks.CRAFTING_TABLE.defaultBlockState(), Block.UPDATE_CLIENTS);
        // The furnace, crafting table and brewing stand fill the back row at fz - 1, one block in
        // from the north wall.
        p.set(fx + 1, cy + 1, fz - 1);
        set(level, p, Blocks.BREWING_STAND.defaultBlockState(), Block.UPDATE_CLIENTS);

        // Barrel with loot
        BlockPos barrelPos = new BlockPos(fx + 1, cy + 1, fz);
        // Only a written barrel is filled; an out-of-window refusal skips the loot entirely.
        boolean barrelPlaced = set(
                level, barrelPos,
                Blocks.BARREL.defaultBlockState(),
                Block.UPDATE_CLIENTS
        );
        if (barrelPlaced) {
            BlockEntity be = level.getBlockEntity(barrelPos);
            if (be == null) {
                // No block entity yet: create one and attach it to the chunk.
                BlockState placed = oasisGet(level, barrelPos);
                if (placed.getBlock() instanceof EntityBlock eb) {
                    be = eb.newBlockEntity(barrelPos, placed);
                    if (be != null) {
                        level.getChunk(barrelPos).setBlockEntity(be);
                    }
                }
            }
            // Loot goes in only when the block entity is a barrel, and setChanged flags it so the
            // contents get saved. Otherwise a warning is logged and the barrel stays empty.
            if (be instanceof BarrelBlockEntity barrel) {
                fillHutLoot(barrel, rng, level);
                barrel.setChanged();
            } else {
                HardcoreWinter.LOGGER.warn("Oasis barrel BE missing at {} (got {})", barrelPos, be);
            }
        }

        // Cauldron beside the barrel
        p.set(fx + 1, cy + 1, fz + 1);
        set(level, p, Blocks.CAULDRON.defaultBlockState(), Block.UPDATE_CLIENTS);

        // Red bed facing north, then a ceiling light
        BlockState footBed = Blocks.BED.pick(DyeColor.RED).defaultBlockState()
                .setValue(BedBlock.FACING, N)
                .setValue(BedBlock.PART, BedPart.FOOT);
        BlockState headBed = Blocks.BED.pick(DyeColor.RED).defaultBlockState()
                .setValue(BedBlock.FACING, N)
                .setValue(BedBlock.PART, BedPart.HEAD);
        // Facing north, the head is one block north of the foot: foot at fz + 1, head at fz, both
        // at fx - 1 beside the west wall.
        p.set(fx - 1, cy + 1, fz + 1);
        set(level, p, footBed, Block.UPDATE_CLIENTS);
        p.set(fx - 1, cy + 1, fz);
        set(level, p, headBed, Block.UPDATE_CLIENTS);
        // The light hangs at y+3 in the middle, just under the plank ceiling at y+4.
        p.set(fx, cy + 3, fz);
        set(level, p, theme.light.defaultBlockState(), Block.UPDATE_CLIENTS);

        // A few cobwebs in the upper interior
        for (int i = 0; i < 4; i++) {
            // Four tries in the 3x3 interior at y+2 or y+3. An air cell gets a web with chance
            // 0.4, and the chance is drawn only for air cells, so occupied cells such as the
            // central light use one draw fewer.
            int wx = fx + rng.nextInt(3) - 1;
            int wz = fz + rng.nextInt(3) - 1;
            int wy = cy + 2 + rng.nextInt(2);
            p.set(wx, wy, wz);
            if (oasisGet(level, p).isAir() && rng.nextFloat() < 0.4f) {
                set(level, p, cobweb, Block.UPDATE_CLIENTS);
            }
        }

        // Step, fence posts and a light at the entrance
        p.set(fx, cy, fz + 3);
        set(level, p, planks, Block.UPDATE_CLIENTS);
        // Outside the doorway: a plank step at fz + 3 on the floor level, fence posts to either
        // side, and a light on top of the west post.
        p.set(fx - 1, cy + 1, fz + 3);
        set(level, p, fence, Block.UPDATE_CLIENTS);
        p.set(fx + 1, cy + 1, fz + 3);
        set(level, p, fence, Block.UPDATE_CLIENTS);
        p.set(fx - 1, cy + 2, fz + 3);
        set(level, p, theme.light.defaultBlockState(), Block.UPDATE_CLIENTS);

        if (HardcoreWinter.DEBUG) {
            HardcoreWinter.LOGGER.info("Placed oasis hut ({}) at ({}, {}, {})", theme.name(), fx, cy, fz);
        }
    }

    /**
     * Put a stack into a random empty slot; returns the slot, or -1 if no empty
     * slot was hit in 30 tries.
     */
    private static int putStack(Container c, Random rng, ItemStack stack) {
        // Up to 30 random slot picks. An occupied pick just counts as a spent try, so repeated
        // hits use up the 30. When every pick misses, the stack is not placed and -1 is returned;
        // the callers here ignore the result.
        for (int t = 0; t < 30; t++) {
            // nextInt needs a positive bound, so the container must have at least one slot.
            int slot = rng.nextInt(c.getContainerSize());
            if (c.getItem(slot).isEmpty()) {
                c.setItem(slot, stack);
                return slot;
            }
        }
        return -1;
    }

    /**
     * Fill the hut barrel: diamonds, iron ingots, food, experience bottles,
     * assorted items, blank books, seeds, 1–2 enchanted books and 1–2 lore books.
     */
    private static void fillHutLoot(Container c, Random rng, WorldGenLevel level) {
        // Diamonds
        putStack(c, rng, new ItemStack(Items.DIAMOND, 1 + rng.nextInt(5)));
        // Iron ingots
        putStack(c, rng, new ItemStack(Items.IRON_INGOT, 3 + rng.nextInt(5)));
        // Food
        putStack(c, rng, new ItemStack(Items.COOKED_BEEF, 4 + rng.nextInt(6)));
        // Experience bottles
        putStack(c, rng, new ItemStack(Items.EXPERIENCE_BOTTLE, 3 + rng.nextInt(5)));
        // Assorted useful items — 3–5 rolls
        Item[] pool = {
                Items.LAPIS_LAZULI, Items.REDSTONE, Items.GLASS_BOTTLE,
                Items.GOLDEN_CARROT, Items.BREAD, Items.ARROW,
                Items.STRING, Items.LEATHER,
        };
        // Three to five rolls from the eight-item pool, each stack 2..5. A repeated item becomes a
        // separate stack, not a merged one.
        int rolls = 3 + rng.nextInt(3);
        for (int i = 0; i < rolls; i++) {
            Item item = pool[rng.nextInt(pool.length)];
            putStack(c, rng, new ItemStack(item, 2 + rng.nextInt(4)));
        }
        // Blank books
        putStack(c, rng, new ItemStack(Items.BOOK, 2 + rng.nextInt(3)));
        // Seeds
        Item[] seeds = {
                Items.WHEAT_SEEDS, Items.WHEAT_SEEDS, Items.BEETROOT_SEEDS,
                Items.BEETROOT_SEEDS, Items.MELON_SEEDS, Items.PUMPKIN_SEEDS,
                Items.CARROT, Items.POTATO,
                Items.TORCHFLOWER_SEEDS, Items.PITCHER_POD,
        };
        // A seed stack holds 1..5. Wheat and beetroot seeds each appear twice in the array, so
        // each is twice as likely as any other entry.
        putStack(c, rng, new ItemStack(seeds[rng.nextInt(seeds.length)], 1 + rng.nextInt(5)));
        // 1–2 enchanted books
        addEnchantedBook(c, rng, level);
        // One enchanted book always, a second with chance 0.35.
        if (rng.nextFloat() < 0.35f) addEnchantedBook(c, rng, level);
        // 1–2 different lore books from BOOKS
        int bookCount = 1 + rng.nextInt(2);
        Set<Integer> usedBooks = new HashSet<>();
        int tries = 0;
        // Draws BOOKS indices until bookCount distinct ones are placed or 20 draws are spent. A
        // repeated index is rejected by the set and still costs a draw.
        while (usedBooks.size() < bookCount && tries++ < 20) {
            int idx = rng.nextInt(BOOKS.length);
            if (!usedBooks.add(idx)) continue;
            putStack(c, rng, makeLoreBook(idx));
        }
    }

    /** Randomly roll an enchantment + level and put the resulting enchanted book in a free barrel slot. */
    private static void addEnchantedBook(Container c, Random rng, WorldGenLevel level) {
        // One draw picks the tier: below 0.55 common (55%), up to 0.85 uncommon (30%), up to 0.97
        // rare (12%), otherwise mending (3%).
        float roll = rng.nextFloat();
        ResourceKey<Enchantment> key;
        int lvl;
        if (roll < 0.55f) {
            // Common: level 1-2
            ResourceKey<Enchantment>[] lows = new ResourceKey[]{
                    Enchantments.UNBREAKING, Enchantments.PROTECTION, Enchantments.SHARPNESS,
                    Enchantments.EFFICIENCY, Enchantments.FEATHER_FALLING,
            };
            key = lows[rng.nextInt(lows.length)];
            lvl = 1 + rng.nextInt(2);
        } else if (roll < 0.85f) {
            // Uncommon: level 3
            ResourceKey<Enchantment>[] mids = new ResourceKey[]{
                    Enchantments.PROTECTION, Enchantments.SHARPNESS, Enchantments.EFFICIENCY,
                    Enchantments.POWER, Enchantments.FEATHER_FALLING,
            };
            key = mids[rng.nextInt(mids.length)];
            lvl = 3;
        } else if (roll < 0.97f) {
            // Rare: silk touch 1 / protection 4 / others 3
            ResourceKey<Enchantment>[] highs = new ResourceKey[]{
                    Enchantments.FORTUNE, Enchantments.SILK_TOUCH, Enchantments.PROTECTION,
                    Enchantments.SHARPNESS, Enchantments.EFFICIENCY,
            };
            key = highs[rng.nextInt(highs.length)];
            // Rare levels: silk touch 1, protection 4, and fortune, sharpness and efficiency 3.
            lvl = key == Enchantments.SILK_TOUCH ? 1 : key == Enchantments.PROTECTION ? 4 : 3;
        } else {
            // Jackpot: mending
            key = Enchantments.MENDING;
            lvl = 1;
        }
        try {
            // The key is looked up in the level's enchantment registry. lookupOrThrow and
            // getOrThrow throw when it is absent, and the catch logs it and drops only this book,
            // so the rest of the loot still goes in.
            Holder.Reference<Enchantment> holder = level.registryAccess()
                    .lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
            ItemStack stack = new ItemStack(Items.ENCHANTED_BOOK);
            // The enchantment goes into STORED_ENCHANTMENTS, the component an enchanted book
            // carries, rather than being applied to the item itself.
            ItemEnchantments.Mutable mut = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
            mut.set(holder, lvl);
            stack.set(DataComponents.STORED_ENCHANTMENTS, mut.toImmutable());
            putStack(c, rng, stack);
        } catch (Throwable t) {
            HardcoreWinter.LOGGER.warn("Failed to build enchanted book for {}", key, t);
        }
    }

    /** Lore books: title, author, then one string per page. */
    private static final String[][] BOOKS = new String[][]{
            // 0
            {"Whispers of the Thaw", "Ansel, Cartographer",
                    "I walked a year to find the first one."
                            + "\n\nIt sat beneath a crust of black stone, ringed in cobbled deepslate "
                            + "that no river ever carved. Water poured over a chamber that still "
                            + "burned. Trees grew from earth the sky had forgotten.",
                    "Each hollow I have found since wears a different face. Oak in one. Birch in "
                            + "another. Spruce. Jungle. Dark oak. Acacia. Cherry. Mangrove. Eight, "
                            + "so far. I stopped counting the miles between them.",
                    "They are not places. They are memories — the last ones the world "
                            + "still keeps."},
            // 1
            {"Notes on the Hollow", "A Lost Ranger",
                    "The water in these pools is not empty."
                            + "\n\nI walked in alone. I was not alone for long. Small shapes "
                            + "swam up from nothing, colored like children's paint, and turned "
                            + "slow circles around my boots.",
                    "They do not follow me when I leave. They wait. I think they have been "
                            + "waiting a long time, for anyone at all."
                            + "\n\nDo not harm them. I do not know what the silence would sound "
                            + "like, if they were gone."},
            // 2
            {"On the Cold", "The Tinker",
                    "The cold is not weather. It is arithmetic.",
                    "It counts while you stand in the open. Around the first "
                            + "mark your legs grow heavy and your breath fogs thick. "
                            + "Around the second, it does not only slow you anymore.",
                    "It wounds you, and it keeps wounding you, until you find "
                            + "a wall or a flame or a grave.",
                    "Do not stray from warmth longer than a short errand. If you cannot "
                            + "see your last fire, you have gone too far.",
                    "Indoors is safer but not safe. Walls alone only slow the count. "
                            + "A small light on the wall holds it steady. Only true flame "
                            + "runs it backwards."},
            // 3
            {"On Flame", "An Old Smith",
                    "Not all fire is equal."
                            + "\n\nA true flame — a campfire, a lit hearth, the naked tongue of lava — "
                            + "reaches the furthest and warms the hardest. Stand near it and you "
                            + "feel the count run backwards.",
                    "A steady ember — a furnace at its work, a block of magma, a glowstone rib, "
                            + "the mushrooms that glow — reaches less far, warms less quickly, "
                            + "but warms.",
                    "A small light — a torch, a lantern — reaches barely past your arm. "
                            + "It will not save you in the open. It may save you beneath a roof.",
                    "Memorise the three. Guess wrong and you die guessing."},
            // 4
            {"The Off-Hand", "A Wandering Smith",
                    "A torch in your off-hand is not the same torch it was on the wall."
                            + "\n\nHold one and it burns alive, breathing with you, warming the air a pace "
                            + "around your ribs. But it burns fast. Half a minute, and the stick "
                            + "is naked.",
                    "A lantern in the off-hand lasts longer. Much longer. But a lantern taken "
                            + "down is a lantern gone cold, and a cold lantern warms no one.",
                    "There is an oil. Pressed from fish. Bottled. A single bottle "
                            + "will bring a dead lantern halfway back to life. Two bottles and it "
                            + "burns as if new.",
                    "Carry more than you think you need. The storm does not care what you "
                            + "meant to bring."},
            // 5
            {"Survivor's Oath", "Unknown",
                    "We found the first hollow on the ninety-third day."
                            + "\n\nWe cried. All four of us. Grown men and women, standing in warm "
                            + "water, weeping at a tree.\n\nThree of us walked on, to find another. "
                            + "I stayed. I wait for them still.",
                    "The huts in these hollows are all the same shape. The same planks, the same "
                            + "mossy stone, the same bed, the same cauldron, the same barrel. "
                            + "Someone built them. Someone knew we were coming.",
                    "If the barrel is empty when you open it, I am sorry. Leave what you can for "
                            + "the next one. You were the next one, once."},
            // 6
            {"Heat and the Body", "A Physician",
                    "Not every warmth is the same warmth."
                            + "\n\nTrue flame reaches the furthest, and mends the body the fastest. A short "
                            + "rest beside it will undo a long walk in the wind."
                            + "\n\nA steady ember reaches less far, and mends slower, but mends.",
                    "A small light reaches barely an arm's length. It is enough to keep "
                            + "a warm room from going cold. It is not enough to keep you alive outside."
                            + "\n\nRation bread. Ration steel. Never ration flame."},
            // 7
            {"The Pink Ones", "Miri of the Fen",
                    "The pool was empty when I arrived. I almost walked on."
                            + "\n\nBut I stayed. I sat on the warm stone and let my legs thaw, "
                            + "and one by one, small shapes drifted up from nothing at all and "
                            + "began to circle the rim.",
                    "They come for the living. No sooner, no later. Stand still, and the "
                            + "pool fills with them."
                            + "\n\nDo not harm them. Do not eat them. I do not know what the "
                            + "silence would sound like, if they were gone, and I do not wish to."},
            // 8
            {"Letters to My Sister", "Corin",
                    "Dear Lira —"
                            + "\n\nI am writing this in the hollow you dreamt of. Cherry trees. "
                            + "Pink on the water. Lights in the ceiling that glow like pearls.",
                    "The furnace was still warm when I arrived. Someone else was here within the month. "
                            + "I did not meet them. I never do.",
                    "I took one of the stones from the barrel, and a book with a single charm "
                            + "pressed into the pages. I left the rest.",
                    "The bed is warm. I will sleep in it tonight. I will be gone by "
                            + "morning. If you follow my marks west through the spruce, hurry."
                            + "\n\nIf this book is still here when you arrive, I am not."},
            // 9
            {"Notes on Brewing in the Cold", "An Apprentice Alchemist",
                    "Some things will not grow above the frost line. Ever."
                            + "\n\nThe red wart, most of all. Carry it close to your body, "
                            + "never in your hand. Warmth keeps it willing.",
                    "A draught of fire resistance is worth more than flint in a blizzard. "
                            + "Drink before you need it. Never during.",
                    "Every hut I have found carries a stand for brewing, and a cauldron "
                            + "beside it. The builders knew what we would need. I will never "
                            + "know who they were. I am grateful anyway."},
            // 10
            {"The Mapmaker's Last Entry", "Haldren",
                    "I have mapped nine hollows."
                            + "\n\nEach sits above a lava chamber that no living mind carved. "
                            + "Each chamber was walled in cobbled deepslate before the water was "
                            + "poured over it. I have checked. I have dug.",
                    "The trees in each hollow match a biome that no longer exists on the "
                            + "surface. I have come to believe the hollows are not shelters."
                            + "\n\nThey are seeds.",
                    "My tenth map is unfinished. The tenth hollow lies further west than any "
                            + "of them. If you find this, and you find that, you will know more "
                            + "than I ever did."
                            + "\n\nWalk warm."},
            // 11
            {"Shelter Rules", "The Cautious",
                    "One. Never sleep where the wind can find you."
                            + "\n\nTwo. Fire belongs inside. Smoke belongs out. Leave a gap, or "
                            + "a hole, or a chimney. Your lungs will thank you before your "
                            + "fingers do.",
                    "Three. A locked chest is a rumour. A shared barrel is a covenant. "
                            + "We do not steal from the next traveller."
                            + "\n\nFour. Let the spruce live. The world has spared them. "
                            + "Spare them back."},
            // 12
            {"On Glass and Growing", "Garrick, The Patient",
                    "The earth will not grow under open sky. I have tried."
                            + "\n\nThe earth will not grow under stone. I have tried that too."
                            + "\n\nThen, by accident, a seed took.",
                    "It was under a pane of glass, over a lantern I had forgotten to move. "
                            + "Sky above. Warmth below. A thin sheet of glass between them. "
                            + "When I returned, a little green had sparked around the stalk, "
                            + "and kept sparking.",
                    "Glass above. Heat below. Sky still reaching. Three things, and the world "
                            + "lets you grow again."
                            + "\n\nI do not know who first thought of it. I hope they are still "
                            + "alive, somewhere. I would like to thank them."},
            // 13
            {"A Child's Drawing", "Unknown",
                    "There are crayon marks on these pages."
                            + "\n\nA house. A pink animal swimming beside it. A sun behind snow "
                            + "clouds, drawn smiling. Three stick figures holding hands near a fire.",
                    "On the last page, in slow careful letters:"
                            + "\n\n\"the fish man said it would be okay. we are going to the next "
                            + "warm place. mama says bring the book so someone knows we were here.\""
                            + "\n\nThe barrel is still sealed."},
            // 14
            {"Recipes from the Hollow", "A Camp Cook",
                    "Warm bread and a golden carrot is the finest travel meal I have known. "
                            + "Slow to eat. Full to the ribs. Keeps the shivers off longer than "
                            + "it has any right to.",
                    "A smoker cooks the same meat a campfire does, but burns half the wood. "
                            + "In this world every stick is a minute of warmth somewhere else.",
                    "The sweet cane grows in these hollows, by every pool but one. The "
                            + "cold-loving hollow, the dark one under podzol, refuses it. "
                            + "I have not learned why."
                            + "\n\nWhen all else fails, a baked potato. It is beneath dignity "
                            + "and above death."},
            // 15
            {"The Storm That Would Not End", "An Old Scholar",
                    "In the old records, storms ended."
                            + "\n\nThey raged a day, perhaps three. They cleared. The sun "
                            + "returned. The children ran out to play in the new mud. This "
                            + "is what I was taught. This is what everyone was taught.",
                    "Then, one winter, the clouds thickened and did not thin. The wind did "
                            + "not rest. The snow did not pause."
                            + "\n\nI listen at night for thunder. I have listened every night "
                            + "for more years than I can count. There is only snow.",
                    "I believe the hollows were built before the storm. I believe whoever "
                            + "built them knew it was coming. I believe they are out there, "
                            + "somewhere, still building."},
            // 16
            {"The Sparse Wild", "A Hunter",
                    "The world has gone quiet."
                            + "\n\nWhere there were herds, there are pairs. Where there were "
                            + "pairs, there are single tracks that end at nothing.",
                    "Three creatures I still see."
                            + "\n\nThe rabbit — small, swift, most likely to cross your path, "
                            + "and most likely to be gone before you can lift a bow."
                            + "\n\nThe fox — red against the white, clever enough to watch you "
                            + "first.",
                    "The polar bear — the storm's own child. It does not run "
                            + "from you. You should think twice before running at it.",
                    "You will not find herds in the fields, or flocks on the "
                            + "hillsides, or pigs in the pens. What endured, endured in "
                            + "pairs — a cow here, a sheep there, a few birds scratching at "
                            + "the ice.\n\nTake one and leave one, or there will be nothing to "
                            + "take next winter. What the pairs cannot give you, a barrel left "
                            + "for you might, or seeds you coaxed back to life."},
            // 17
            {"On the Biomes That Were", "A Dreamer",
                    "Close your eyes in a hollow and tell me what you smell."
                            + "\n\nOak leaves: a forest that once covered the valleys. Birch bark: "
                            + "a grove beside a river you will not find again. Spruce and podzol: "
                            + "the taiga your grandfather hunted in.",
                    "Jungle and moss. Dark oak and damp mushroom. Acacia beneath a sun that "
                            + "once burned gold. Cherry petals on warm water. Mangrove roots in "
                            + "mud that steams.",
                    "Eight worlds. Eight memories. Eight pockets the storm forgot."
                            + "\n\nSit in each. Do not rush. The snow will still be there when "
                            + "you leave."},
    };

    /** Build a written book item from a {@code BOOKS} entry. */
    private static ItemStack makeLoreBook(int idx) {
        // An entry needs at least a title and an author; every later string becomes one page, so a
        // row of n strings gives n - 2 pages.
        String[] entry = BOOKS[idx];
        String title = entry[0];
        String author = entry[1];
        List<Filterable<Component>> pages = new ArrayList<>();
        for (int i = 2; i < entry.length; i++) {
            pages.add(Filterable.passThrough(Component.literal(entry[i])));
        }
        // Title and pages are wrapped without a filtered variant. Generation 0 marks an original
        // copy, and the final true marks the content as already resolved.
        WrittenBookContent content = new WrittenBookContent(
                Filterable.passThrough(title),
                author,
                0,
                pages,
                true
        );
        ItemStack stack = new ItemStack(Items.WRITTEN_BOOK);
        stack.set(DataComponents.WRITTEN_BOOK_CONTENT, content);
        return stack;
    }

    /**
     * Hang up to 14 short cave vine strands from the ceiling above the pool.
     * Each strand grows down from just below the ceiling and ends in a berry-bearing
     * tip; the segments above the tip carry berries 40% of the time.
     */
    private void placeGlowBerryVines(WorldGenLevel level, int cx, int cy, int cz,
                                     int rMax, int poolR2, Random rng) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        int placed = 0;
        // Up to 120 tries for 14 strands. Spots are drawn in the square around the centre and kept
        // only within poolR2 + 2 in squared distance and over water at the surface.
        for (int tries = 0; tries < 120 && placed < 14; tries++) {
            int dx = rng.nextInt(rMax * 2 + 1) - rMax;
            int dz = rng.nextInt(rMax * 2 + 1) - rMax;
            int r2 = dx * dx + dz * dz;
            if (r2 > poolR2 + 2) continue;
            // Only over water; find the first solid block from y+2 to y+7 above it.
            p.set(cx + dx, cy, cz + dz);
            BlockState surface = oasisGet(level, p);
            if (!surface.is(Blocks.WATER)) continue;
            int ceilY = -1;
            // ceilY is the block just below the first solid one between y+2 and y+7. A solid block
            // at y+2 gives ceilY = y+1, which leaves no room and is skipped.
            for (int dy = 2; dy <= 7; dy++) {
                p.set(cx + dx, cy + dy, cz + dz);
                if (oasisGet(level, p).isSolid()) { ceilY = cy + dy - 1; break; }
            }
            if (ceilY <= cy + 1) continue;
            // Length is 1 to min(4, ceilY - y). Example: solid at y+6 gives ceilY = y+5, so 1..4
            // segments hang down from y+5.
            int len = 1 + rng.nextInt(Math.min(4, ceilY - cy));
            for (int i = 0; i < len; i++) {
                int y = ceilY - i;
                // Strands never reach y+1, which keeps the block over the water clear, and stop at
                // the first cell that is not air.
                if (y <= cy + 1) break;
                p.set(cx + dx, y, cz + dz);
                if (!oasisGet(level, p).isAir()) break;
                // A segment is the tip when it is the last one or, with chance 0.2, earlier. The
                // tip is a fully aged cave vine head with berries; other segments are vine bodies
                // with berries at chance 0.4. The strand ends right after its tip.
                boolean tip = (i == len - 1) || rng.nextFloat() < 0.2f;
                BlockState vine = tip
                        ? Blocks.CAVE_VINES.defaultBlockState()
                                .setValue(BlockStateProperties.AGE_25, 25).setValue(BlockStateProperties.BERRIES, true)
                        : Blocks.CAVE_VINES_PLANT.defaultBlockState()
                                .setValue(BlockStateProperties.BERRIES, rng.nextFloat() < 0.4f);
                set(level, p, vine, Block.UPDATE_CLIENTS);
                if (tip) break;
            }
            // The try counts as a strand even when no segment could be written.
            placed++;
        }
    }

    /**
     * Grows a tree whose trunk base is at (x, y, z), one block above the floor. Returns false
     * before writing anything when the trunk column or the block above it is not air, so the
     * caller can try another spot. Returns true otherwise, even when some leaves were skipped
     * because their cells were taken.
     */
    private boolean placeSmallTree(WorldGenLevel level, int x, int y, int z, Theme theme, Random rng) {
        int trunk = 2 + rng.nextInt(2); // 2..3
        // needed covers the trunk plus the block above it, where the top leaf goes.
        int needed = trunk + 1;
        BlockState log = theme.log.defaultBlockState();
        BlockState leaves = theme.leaves.defaultBlockState();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // The trunk column and the block above it must be air.
        for (int i = 0; i < needed; i++) {
            p.set(x, y + i, z);
            if (!oasisGet(level, p).isAir()) return false;
        }
        // Trunk
        for (int i = 0; i < trunk; i++) {
            p.set(x, y + i, z);
            set(level, p, log, Block.UPDATE_CLIENTS);
        }
        // Canopy: a ring at the trunk top and a plus shape above it
        int topY = y + trunk - 1;
        // The canopy puts leaves in the eight cells around the top log, and at topY + 1 in the
        // four side cells plus the centre; leaves only replace air. Example: trunk 3 at y gives
        // logs at y..y+2, the ring at y+2 and the plus at y+3.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;
                p.set(x + dx, topY, z + dz);
                if (oasisGet(level, p).isAir()) set(level, p, leaves, Block.UPDATE_CLIENTS);
                p.set(x + dx, topY + 1, z + dz);
                if (Math.abs(dx) + Math.abs(dz) <= 1 && oasisGet(level, p).isAir())
                    set(level, p, leaves, Block.UPDATE_CLIENTS);
            }
        }
        p.set(x, topY + 1, z);
        if (oasisGet(level, p).isAir()) set(level, p, leaves, Block.UPDATE_CLIENTS);
        // Bee nest decoration on roughly 1 in 4 trees.
        if (rng.nextInt(4) == 0) {
            // The nest sits beside the trunk one block below its top: next to the bottom log for a
            // trunk of 2, the middle log for a trunk of 3.
            placeBeeNest(level, x, topY - 1, z, rng);
        }
        return true;
    }

    /**
     * Place a bee nest against a random horizontal side of the trunk and fill it
     * with 2..3 bees.
     */
    private void placeBeeNest(WorldGenLevel level, int x, int y, int z, Random rng) {
        // The side comes from a RandomSource seeded by the oasis generator, so it is still fixed
        // by the origin.
        Direction side = Direction.Plane.HORIZONTAL.getRandomDirection(RandomSource.create(rng.nextLong()));
        BlockPos pos = new BlockPos(x, y, z).relative(side);
        // The nest needs an air cell; if a leaf or any other block is there, no nest is placed.
        if (!oasisGet(level, pos).isAir()) return;
        BlockState nest = Blocks.BEE_NEST.defaultBlockState()
                .setValue(BeehiveBlock.FACING, side);
        set(level, pos, nest, Block.UPDATE_CLIENTS);
        // Bees are added only when the level returns a beehive block entity at the nest.
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof BeehiveBlockEntity bb) {
            // Two or three occupants, each created with a random value from 0 to 598.
            int bees = 2 + rng.nextInt(2); // Bee count 2-3
            for (int i = 0; i < bees; i++) {
                bb.storeBee(BeehiveBlockEntity.Occupant.create(rng.nextInt(599)));
            }
        }
    }
}
