/*
 * Carves a small hot-spring oasis into the terrain during world generation: a shallow water pool
 * with a magma, shroomlight or podzol floor, a rim of moss, grass and podzol with scattered
 * plants, sugar cane on the banks and a few small spruce trees. place lets only one chunk in each
 * 8x8-chunk cell through, then records that chunk in a thread-local that limits every read and
 * write made through get and set to the 3x3 chunks around it. build checks that the ground is dry
 * and flat enough and shapes the basin column by column, then calls placeReeds and placeSpruce;
 * all three draw from one Random seeded by the origin.
 */
package name.modid;

import com.mojang.serialization.MapCodec;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

public class SurfaceOasisFeature implements Feature {

    /**
     * The feature takes no configuration, so the codec just builds a new instance.
     */
    public static final MapCodec<SurfaceOasisFeature> CODEC = MapCodec.unit(SurfaceOasisFeature::new);

    @Override
    public MapCodec<SurfaceOasisFeature> codec() {
        return CODEC;
    }

    /**
     * Holds {chunkX, chunkZ} of the chunk being decorated while place runs on this thread, and is
     * null at any other time.
     */
    private static final ThreadLocal<int[]> ORIGIN_CHUNK = new ThreadLocal<>();

    private static boolean inRange(BlockPos pos) {
        int[] oc = ORIGIN_CHUNK.get();
        // With no origin recorded, every position is allowed.
        if (oc == null) return true;
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        // Allows the origin chunk and its eight neighbours; for an origin chunk of (5, 7), chunk X
        // 4 to 6 and chunk Z 6 to 8 pass.
        return cx >= oc[0] - 1 && cx <= oc[0] + 1 && cz >= oc[1] - 1 && cz <= oc[1] + 1;
    }

    private static void set(WorldGenLevel level, BlockPos pos, BlockState state) {
        // Writes outside the allowed chunks are silently dropped.
        if (inRange(pos)) level.setBlock(pos, state, Block.UPDATE_CLIENTS);
    }

    private static BlockState get(WorldGenLevel level, BlockPos pos) {
        // Out-of-range reads report bedrock, which is neither water nor cover, so groundY stops
        // there at once and treats it as solid ground.
        return inRange(pos) ? level.getBlockState(pos) : Blocks.BEDROCK.defaultBlockState();
    }

    /**
     * Blocks that groundY looks through to find the real ground, and that reeds and spruce leaves
     * may replace.
     */
    private static boolean isCover(BlockState s) {
        return s.is(Blocks.SNOW) || s.is(Blocks.SNOW_BLOCK) || s.is(Blocks.POWDER_SNOW)
                || s.is(Blocks.ICE) || s.is(Blocks.PACKED_ICE) || s.is(Blocks.BLUE_ICE)
                || s.is(Blocks.SHORT_GRASS) || s.is(Blocks.TALL_GRASS) || s.is(Blocks.FERN)
                || s.is(Blocks.DEAD_BUSH) || s.getBlock() instanceof LeavesBlock
                || Flora.isFlora(s);
    }

    /** The surface under snow, ice and plants, or MIN_VALUE when water is found on the way down. */
    private static int groundY(WorldGenLevel level, BlockPos.MutableBlockPos p, int x, int z) {
        // Starts at the highest block the world-surface heightmap reports and steps down at most
        // 14 times; if all 14 are cover, the height 14 below the start is returned unchecked.
        int y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
        for (int i = 0; i < 14; i++) {
            p.set(x, y, z);
            BlockState s = get(level, p);
            if (s.is(Blocks.WATER)) return Integer.MIN_VALUE;
            if (!isCover(s)) return y;
            y--;
        }
        return y;
    }

    private static final int SPACING = 8;
    private static final int JITTER = 5;

    /**
     * Cell-anchored jitter: each 8x8 chunk cell picks exactly one chunk, within its first 5x5,
     * as the site.
     */
    private static boolean isCellSite(int chunkX, int chunkZ, long seed) {
        // floorDiv keeps negative chunks in the right cell: chunk -3 falls in cell -1, which
        // covers chunks -8 to -1.
        int cellX = Math.floorDiv(chunkX, SPACING);
        int cellZ = Math.floorDiv(chunkZ, SPACING);
        // Mixes the world seed with the cell coordinates through multiplies, xors and shifts, so
        // each cell gets its own stable hash for a given seed.
        long h = seed ^ (cellX * -7046029254386353131L) ^ (cellZ * -4417276706812531889L);
        h ^= h >>> 33; h *= -49064778989728563L; h ^= h >>> 33; h *= -4265267296055464877L; h ^= h >>> 33;
        // Shifting right by 1 keeps the value non-negative before %, so the pick is the cell's
        // first chunk plus 0 to 4; Z uses other bits of the same hash. Offsets 5 to 7 are never
        // picked, so sites in neighbouring cells lie at least 4 chunks apart.
        int pickX = cellX * SPACING + (int) ((h >>> 1) % JITTER);
        int pickZ = cellZ * SPACING + (int) ((h >>> 17) % JITTER);
        return chunkX == pickX && chunkZ == pickZ;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        int chunkX = origin.getX() >> 4, chunkZ = origin.getZ() >> 4;
        // Every chunk that is not its cell's site returns without placing anything.
        if (!isCellSite(chunkX, chunkZ, level.getSeed())) return false;
        ORIGIN_CHUNK.set(new int[]{chunkX, chunkZ});
        try {
            return build(level, origin);
        } finally {
            // Cleared in finally so that a finished or failing placement leaves no origin behind
            // to limit later calls on this thread.
            ORIGIN_CHUNK.remove();
        }
    }

    private boolean build(WorldGenLevel level, BlockPos origin) {
        // Seeded from the origin, so the same origin and terrain give the same layout; the order
        // of the draws below decides the outcome.
        Random rng = new Random(origin.asLong());
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();

        int cx = origin.getX(), cz = origin.getZ();
        int cy = groundY(level, p, cx, cz);
        // Gives up when the centre column meets water or its ground sits within 4 blocks of the
        // world's bottom.
        if (cy == Integer.MIN_VALUE || cy <= level.getMinY() + 4) return false;

        // Flat enough to carve a shallow basin into.
        int lo = Integer.MAX_VALUE, hi = Integer.MIN_VALUE;
        // Samples a 5x5 grid 3 blocks apart across a 13x13 square; any water cancels, and heights
        // spanning 64 to 67 pass while 64 to 68 fail.
        for (int dx = -6; dx <= 6; dx += 3) {
            for (int dz = -6; dz <= 6; dz += 3) {
                int h = groundY(level, p, cx + dx, cz + dz);
                if (h == Integer.MIN_VALUE) return false;
                lo = Math.min(lo, h);
                hi = Math.max(hi, h);
            }
        }
        if (hi - lo > 3) return false;

        double phase = rng.nextDouble() * Math.PI * 2;
        // rBase is 9 to 12, so rHard is 14 to 17; the rim computed below never exceeds rBase +
        // 3.5, so the loop square always contains it.
        int rBase = 9 + rng.nextInt(4);           // smooth valley radius
        int rHard = rBase + 5;                    // nothing beyond this is touched
        int poolR = 4 + rng.nextInt(2);           // the open water at the middle

        BlockState water = Blocks.WATER.defaultBlockState();
        BlockState magma = Blocks.MAGMA_BLOCK.defaultBlockState();
        BlockState grass = Blocks.GRASS_BLOCK.defaultBlockState();
        BlockState moss = Blocks.MOSS_BLOCK.defaultBlockState();
        BlockState podzol = Blocks.PODZOL.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();

        for (int dx = -rHard; dx <= rHard; dx++) {
            for (int dz = -rHard; dz <= rHard; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                double ang = Math.atan2(dz, dx);
                // The two sine terms give 3 and 7 lobes and move the rim by at most 3.5 blocks
                // either way; phase rotates the shape for each oasis.
                double edge = rBase + 2.4 * Math.sin(ang * 3 + phase) + 1.1 * Math.sin(ang * 7 - phase * 1.7);
                if (dist > edge) continue;

                int x = cx + dx, z = cz + dz;
                int gy = groundY(level, p, x, z);
                if (gy == Integer.MIN_VALUE) continue;
                boolean inPool = dist <= poolR;
                if (dist <= poolR + 1.5 && gy < cy) continue; // lower ground next to the pool is left alone
                // Pool columns must lie within 1 block of the centre height and outer columns
                // within 3, or they are left as they are.
                if (Math.abs(gy - cy) > (inPool ? 1 : 3)) continue;

                // One clean shaft above everything.
                int clearFrom = inPool ? Math.min(gy, cy) + 1 : Math.max(gy, cy) + 1;
                for (int y = clearFrom; y <= gy + 4; y++) {
                    p.set(x, y, z);
                    if (!get(level, p).isAir()) set(level, p, air);
                }

                if (inPool) {
                    // With poolR 4, columns up to distance 2 get water at cy and cy - 1, and the
                    // rest only at cy.
                    int depth = dist <= poolR - 2 ? 2 : 1;
                    for (int dy = 0; dy < depth; dy++) {
                        p.set(x, cy - dy, z);
                        set(level, p, water);
                    }
                    // Pool bottom: magma possible in the deep middle, otherwise shroomlight or podzol.
                    p.set(x, cy - depth, z);
                    BlockState floor;
                    // Only deep-middle columns can get magma, half of them; any column left then
                    // has a 35% chance of shroomlight, otherwise podzol.
                    if (dist <= poolR - 2 && rng.nextFloat() < 0.5f) floor = magma;
                    else if (rng.nextFloat() < 0.35f) floor = Blocks.SHROOMLIGHT.defaultBlockState();
                    else floor = podzol;
                    set(level, p, floor);
                } else {
                    p.set(x, gy, z);
                    BlockState s = get(level, p);
                    // Keeps an existing water or magma surface instead of covering it with soil.
                    if (s.is(Blocks.WATER) || s.is(Blocks.MAGMA_BLOCK)) continue;
                    // Mostly moss near the pool, a mix of grass, moss and podzol farther out.
                    float f = rng.nextFloat();
                    // Within poolR + 2 the split is 70% moss and 30% grass; farther out it is 15%
                    // podzol, 20% moss and 65% grass.
                    BlockState ground = dist <= poolR + 2 ? (f < 0.7f ? moss : grass)
                            : (f < 0.15f ? podzol : (f < 0.35f ? moss : grass));
                    set(level, p, ground);

                    // Plants thin out toward the edge.
                    double t = (dist - poolR) / Math.max(1.0, edge - poolR);
                    // A plant is placed with chance 0.75 * (1 - t): with poolR 4 and edge 10, a
                    // column at distance 7 has t = 0.5 and a 37.5% chance, falling to zero at the
                    // rim.
                    if (rng.nextFloat() > 0.75 * (1.0 - t)) continue;
                    p.set(x, gy + 1, z);
                    // Plants only fill air, so any block still standing above the soil is kept.
                    if (get(level, p).isAir()) {
                        float r = rng.nextFloat();
                        set(level, p, r < 0.55f ? Blocks.SHORT_GRASS.defaultBlockState()
                                : r < 0.8f ? Blocks.FERN.defaultBlockState()
                                : r < 0.92f ? Blocks.DANDELION.defaultBlockState()
                                : Blocks.POPPY.defaultBlockState());
                    }
                }
            }
        }

        // Runs after the basin so that reeds and trees see the new water and soil.
        placeReeds(level, rng, cx, cz, cy, poolR);
        placeSpruce(level, rng, cx, cz, cy, poolR);

        if (HardcoreWinter.DEBUG) {
            HardcoreWinter.LOGGER.info("Placed hot spring at {} {} {}", cx, cy, cz);
        }
        return true;
    }

    private void placeReeds(WorldGenLevel level, Random rng, int cx, int cz, int cy, int poolR) {
        BlockState cane = Blocks.SUGAR_CANE.defaultBlockState();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        int band = poolR + 3;
        for (int dx = -band; dx <= band; dx++) {
            for (int dz = -band; dz <= band; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                // Keeps a ring just outside the pool, from poolR to poolR + 2.5, and about 28% of
                // its columns.
                if (dist <= poolR || dist > poolR + 2.5) continue;
                if (rng.nextFloat() > 0.28f) continue;
                int x = cx + dx, z = cz + dz;
                int gy = groundY(level, p, x, z);
                // Only bank tops exactly at the water level cy can hold reeds.
                if (gy != cy) continue;
                p.set(x, gy, z);
                BlockState base = get(level, p);
                if (!(base.is(Blocks.GRASS_BLOCK) || base.is(Blocks.MOSS_BLOCK) || base.is(Blocks.PODZOL))) continue;
                // A reed only grows on a bank that actually meets the water.
                boolean touchesWater = false;
                // Checks the four horizontal neighbours at the same height for the pool's water.
                for (Direction d : Direction.Plane.HORIZONTAL) {
                    p.set(x + d.getStepX(), gy, z + d.getStepZ());
                    if (get(level, p).is(Blocks.WATER)) { touchesWater = true; break; }
                }
                if (!touchesWater) continue;
                int h = 1 + rng.nextInt(3);
                for (int dy = 1; dy <= h; dy++) {
                    p.set(x, gy + dy, z);
                    BlockState s = get(level, p);
                    // Cane rises 1 to 3 blocks, replacing air or cover and stopping at the first
                    // other block.
                    if (!s.isAir() && !isCover(s)) break;
                    set(level, p, cane);
                }
            }
        }
    }

    private void placeSpruce(WorldGenLevel level, Random rng, int cx, int cz, int cy, int poolR) {
        BlockState log = Blocks.SPRUCE_LOG.defaultBlockState();
        BlockState leaves = Blocks.SPRUCE_LEAVES.defaultBlockState().setValue(LeavesBlock.PERSISTENT, true);
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // Aims for 2 or 3 trees, giving up after 40 tries; want only drops when a tree is actually
        // built.
        int want = 2 + rng.nextInt(2);
        for (int tries = 0; tries < 40 && want > 0; tries++) {
            double a = rng.nextDouble() * Math.PI * 2;
            // Candidate spots lie at a random angle, poolR + 2 to poolR + 5 blocks from the
            // centre, on ground within 1 block of cy.
            double d = poolR + 2 + rng.nextDouble() * 3;
            int x = cx + (int) Math.round(Math.cos(a) * d);
            int z = cz + (int) Math.round(Math.sin(a) * d);
            int gy = groundY(level, p, x, z);
            if (gy == Integer.MIN_VALUE || Math.abs(gy - cy) > 1) continue;
            p.set(x, gy, z);
            BlockState base = get(level, p);
            if (!(base.is(Blocks.GRASS_BLOCK) || base.is(Blocks.MOSS_BLOCK) || base.is(Blocks.PODZOL))) continue;
            int h = 4 + rng.nextInt(2);
            // The trunk is set over whatever occupies those blocks.
            for (int dy = 1; dy <= h; dy++) { p.set(x, gy + dy, z); set(level, p, log); }
            for (int dy = h - 2; dy <= h + 1; dy++) {
                // The canopy spans four layers from h - 2 to h + 1: the two lower ones have radius
                // 2 and the top two radius 1.
                int rad = dy >= h ? 1 : 2;
                for (int lx = -rad; lx <= rad; lx++) for (int lz = -rad; lz <= rad; lz++) {
                    // Skips the trunk's own column up to its top, so the layer above the trunk
                    // gets a single centre leaf.
                    if (lx == 0 && lz == 0 && dy <= h) continue;
                    // Drops the four corners of radius-2 layers, where |2| + |2| = 4 exceeds 3;
                    // radius-1 layers keep all nine spots.
                    if (Math.abs(lx) + Math.abs(lz) > rad + 1) continue;
                    p.set(x + lx, gy + dy, z + lz);
                    BlockState s = get(level, p);
                    // Leaves only fill air or cover, so logs and solid ground stay.
                    if (s.isAir() || isCover(s)) set(level, p, leaves);
                }
            }
            want--;
        }
    }
}
