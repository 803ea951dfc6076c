package name.modid;

import java.util.Random;

import name.modid.flora.FrozenFlora;
import name.modid.flora.FrozenGrowthBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

// Snow draped over the lip of a ledge: FrozenFlora.HANGING_SNOW in the open cell beside the ledge's
// top block, on the face toward it. It needs snow on that block (or the block itself a snow block)
// and a sturdy face to cling to; prune takes away what lost either.
public final class HangingSnow {
    private static final int FLAGS = 18;

    private HangingSnow() {}

    public static void drape(ServerLevel level, BlockPos topPos, Random rng) {
        drapeColumn(level, topPos, rng);
    }

    public static void prune(ServerLevel level, BlockPos pos) {
        BlockPos at = pos.immutable();
        for (Direction d : Direction.Plane.HORIZONTAL)
            for (int dy = -2; dy <= 1; dy++)
                pruneCell(level, at.relative(d).above(dy));
    }

    public static int drapeArea(ServerLevel level, BlockPos center, int radius) {
        int placed = 0;
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz > radius * radius)
                    continue;
                BlockPos top = columnTop(level, center.getX() + dx, center.getZ() + dz);
                if (level.canSeeSky(top.above()))
                    placed += drapeColumn(level, top, null);
            }
        return placed;
    }

    public static int pruneArea(ServerLevel level, BlockPos center, int radius) {
        int removed = 0;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++) {
                if (dx * dx + dz * dz > radius * radius)
                    continue;
                int x = center.getX() + dx, z = center.getZ() + dz;
                int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
                for (int y = top - 1; y >= Math.max(level.getMinY(), top - 24); y--)
                    if (pruneCell(level, p.set(x, y, z)))
                        removed++;
            }
        return removed;
    }

    // Faces draped beside the column; a null rng drapes every open face, the snow tick one in three.
    private static int drapeColumn(ServerLevel level, BlockPos topPos, Random rng) {
        BlockPos lip = topPos;
        while (level.getBlockState(lip).is(Blocks.SNOW))
            lip = lip.below();
        int placed = 0;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos cell = lip.relative(d);
            BlockState s = level.getBlockState(cell);
            boolean draped = s.is(FrozenFlora.HANGING_SNOW);
            Direction face = d.getOpposite();
            if (!(s.isAir() || draped) || !level.getBlockState(cell.below()).isAir()
                    || draped && s.getValue(MultifaceBlock.getFaceProperty(face))
                    || !supports(level, lip, d) || rng != null && rng.nextInt(3) != 0)
                continue;
            BlockState base = draped ? s : FrozenFlora.HANGING_SNOW.defaultBlockState();
            level.setBlock(cell, base.setValue(MultifaceBlock.getFaceProperty(face), true), FLAGS);
            placed++;
        }
        return placed;
    }

    // Clears the unsupported sideways faces of hanging snow at pos; true when the block went.
    private static boolean pruneCell(ServerLevel level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        if (!s.is(FrozenFlora.HANGING_SNOW))
            return false;
        BlockState kept = s;
        for (Direction face : Direction.Plane.HORIZONTAL)
            if (s.getValue(MultifaceBlock.getFaceProperty(face)) && !supports(level, pos.relative(face), face.getOpposite()))
                kept = kept.setValue(MultifaceBlock.getFaceProperty(face), false);
        if (kept == s)
            return false;
        boolean any = false;
        for (Direction face : Direction.values())
            any |= kept.getValue(MultifaceBlock.getFaceProperty(face));
        level.setBlock(pos.immutable(), any ? kept : Blocks.AIR.defaultBlockState(), FLAGS);
        return !any;
    }

    // True when the block at lip can hold hanging snow on its side facing out and carries snow.
    private static boolean supports(ServerLevel level, BlockPos lip, Direction out) {
        BlockState s = level.getBlockState(lip);
        BlockState above = level.getBlockState(lip.above());
        return s.is(Blocks.SNOW_BLOCK) || s.isFaceSturdy(level, lip, out)
                && (above.is(Blocks.SNOW) || above.is(Blocks.SNOW_BLOCK));
    }

    // The column's ground under air, frozen plants and growths.
    private static BlockPos columnTop(ServerLevel level, int x, int z) {
        int y = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(x, y, z);
        while (y > level.getMinY()) {
            BlockState s = level.getBlockState(p.set(x, y, z));
            if (!s.isAir() && !Flora.isFlora(s) && !(s.getBlock() instanceof FrozenGrowthBlock))
                break;
            y--;
        }
        return new BlockPos(x, y, z);
    }
}
