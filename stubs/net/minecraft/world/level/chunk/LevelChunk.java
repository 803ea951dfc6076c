// Stand-in for Minecraft's LevelChunk: a flat generated 16x16 column set plus a sparse list of changed cells,
// with per-column heights kept up to date on each change: not the real library.
package net.minecraft.world.level.chunk;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk extends ChunkAccess {
    public static final int MIN_Y = -64, MAX_Y = 319, FLAT_TOP = 64;
    private static final BlockState AIR = Blocks.AIR.defaultBlockState(), BEDROCK = Blocks.BEDROCK.defaultBlockState(),
            DEEPSLATE = Blocks.DEEPSLATE.defaultBlockState(), STONE = Blocks.STONE.defaultBlockState(),
            DIRT = Blocks.DIRT.defaultBlockState(), GRASS = Blocks.GRASS_BLOCK.defaultBlockState();
    private final Level level;
    private final ChunkPos pos;
    private final Column[] cols = new Column[256];
    // Per column: the y range of its changed cells, and its 4 heights (see Heightmap.test); flat arrays for cache locality.
    private final int[] lo = new int[256], hi = new int[256], h = new int[1024];
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    // Bit i: 16-high section i holds changed cells (only those can hold random-ticking blocks).
    public long sections;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        java.util.Arrays.fill(lo, Integer.MAX_VALUE);
        java.util.Arrays.fill(hi, Integer.MIN_VALUE);
        java.util.Arrays.fill(h, FLAT_TOP);
    }

    // The generated flat terrain.
    public static BlockState terrain(int y) {
        return y > 63 || y < MIN_Y ? AIR : y == 63 ? GRASS : y >= 60 ? DIRT : y >= -8 ? STONE : y > MIN_Y ? DEEPSLATE : BEDROCK;
    }

    public ChunkPos getPos() { return pos; }

    public BlockState get(int x, int y, int z) {
        int i = (z & 15) << 4 | x & 15;
        return y < lo[i] || y > hi[i] ? terrain(y) : cols[i].get(y);
    }

    @Override
    public BlockState getBlockState(BlockPos p) { return get(p.getX(), p.getY(), p.getZ()); }

    public int height(int slot, int x, int z) { return h[((z & 15) << 4 | x & 15) << 2 | slot]; }

    public int getHeight(Heightmap.Types type, int x, int z) { return height(type.slot, x, z); }

    @Override
    public BlockEntity getBlockEntity(BlockPos p) { return blockEntities.get(p); }

    @Override
    public void setBlockEntity(BlockEntity be) {
        be.setLevel(level);
        blockEntities.put(be.getBlockPos(), be);
    }

    // Stores the state; returns the old one, or null when nothing changed. No neighbour updates here.
    public BlockState setBlockState(BlockPos p, BlockState state, int flags) {
        // flags is never read in this stub, while the game's chunk reads flag bits from it.
        int x = p.getX(), y = p.getY(), z = p.getZ();
        if (y < MIN_Y || y > MAX_Y) return null;
        int i = (z & 15) << 4 | x & 15;
        Column c = cols[i];
        if (c == null) c = cols[i] = new Column();
        BlockState old = c.get(y);
        if (old == state) return null;
        c.put(y, state);
        lo[i] = Math.min(lo[i], y);
        hi[i] = Math.max(hi[i], y);
        for (int k = 0; k < 4; k++) {
            int at = i << 2 | k;
            if (Heightmap.test(k, state)) {
                if (y >= h[at]) h[at] = y + 1;
            } else if (y + 1 == h[at]) {
                int yy = y - 1;
                while (yy >= MIN_Y && !Heightmap.test(k, c.get(yy))) yy--;
                h[at] = yy + 1;
            }
        }
        sections |= 1L << (y - MIN_Y >> 4);
        BlockPos at = p.immutable();
        Block ob = old.getBlock(), nb = state.getBlock();
        if (ob != nb) {
            old.onRemove(level, at, state);
            blockEntities.remove(at);
        }
        BlockEntity be = blockEntities.get(at);
        if (be != null) be.setBlockState(state);
        else if (nb instanceof EntityBlock eb && (be = eb.newBlockEntity(at, state)) != null) setBlockEntity(be);
        if (old.getLightEmission() > 0 || state.getLightEmission() > 0) level.lightChanged(at, state.getLightEmission());
        if (ob != nb) state.onPlace(level, at, old);
        return old;
    }

    private static final class Column {
        int n;
        int[] ys = new int[2];
        BlockState[] st = new BlockState[2];

        BlockState get(int y) {
            for (int i = 0; i < n; i++) if (ys[i] == y) return st[i];
            return terrain(y);
        }

        void put(int y, BlockState s) {
            boolean plain = s == terrain(y);
            for (int i = 0; i < n; i++) {
                if (ys[i] != y) continue;
                if (plain) {
                    n--;
                    ys[i] = ys[n];
                    st[i] = st[n];
                    st[n] = null;
                } else st[i] = s;
                return;
            }
            if (plain) return;
            if (n == ys.length) {
                ys = java.util.Arrays.copyOf(ys, n * 2);
                st = java.util.Arrays.copyOf(st, n * 2);
            }
            ys[n] = y;
            st[n++] = s;
        }
    }
}
