package name.modid.human;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shared snow digging: finds which snow block in a column to swing at from where the Human
 * stands, and breaks it.
 */
public final class Digging {

    /** Ticks spent per dug block. */
    public static final int TICKS_PER_BLOCK = 8;
    /**
     * Horizontal reach only, 3.5 blocks to the column centre, compared squared.
     */
    private static final double REACH_SQ = 3.5 * 3.5;
    /** How many blocks up from the target the column search looks for snow. */
    private static final int COLUMN_HEIGHT = 5;

    private Digging() {}

    /** Snow layers, snow blocks and powder snow. */
    private static boolean isSnow(BlockState state) {
        return state.is(Blocks.SNOW) || state.is(Blocks.SNOW_BLOCK) || state.is(Blocks.POWDER_SNOW);
    }

    /**
     * The snow block in the {@code target} column closest to this Human's feet height, or
     * {@code null} — too far away horizontally, or no snow there.
     */
    public static BlockPos blocking(ServerLevel level, HumanEntity human, BlockPos target) {
        double dx = human.getX() - (target.getX() + 0.5);
        double dz = human.getZ() - (target.getZ() + 0.5);
        if (dx * dx + dz * dz > REACH_SQ) return null;
        // The block row its feet are in.
        int feet = Mth.floor(human.getY());
        BlockPos best = null;
        int bestGap = Integer.MAX_VALUE;
        // Checks the target and the four blocks above it.
        for (int i = 0; i < COLUMN_HEIGHT; i++) {
            BlockPos p = target.above(i);
            if (!isSnow(level.getBlockState(p))) continue;
            int gap = Math.abs(p.getY() - feet);
            // Strict less-than keeps the lower block on a tie. With feet at 65 and snow at 64 and
            // 66, it picks 64.
            if (gap < bestGap) { bestGap = gap; best = p; }
        }
        return best;
    }

    /** Strike one block: look at it, swing, and break it without drops. */
    public static void dig(ServerLevel level, HumanEntity human, BlockPos pos) {
        human.getLookControl().setLookAt(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        human.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT);
        // false: the block breaks without dropping items.
        level.destroyBlock(pos, false);
    }
}
