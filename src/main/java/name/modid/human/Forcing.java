package name.modid.human;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Out of patience at the door: a bandit comes through it, anyone else walks on. */
public final class Forcing {
    private Forcing() {}

    public static boolean shouldForce(HumanEntity h, Random rng) {
        // Only a bandit still outside: Reveal, which makes a break-in a fight, runs for bandits only.
        return h.getRole() == HumanRole.BANDIT && !h.hasEnteredHouse() && h.getDoorPos() != null;
    }

    /** A door that opens by hand (wood) can be broken; an iron one cannot. */
    public static boolean canBreak(ServerLevel level, BlockPos door) {
        BlockState state = level.getBlockState(door);
        return state.getBlock() instanceof DoorBlock d && d.type().canOpenByHand();
    }
}
