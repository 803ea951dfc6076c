/*
 * A block whose single state property records a catch. Random ticks fill an empty trap when water
 * touches it, and using the trap with an empty hand gives the fish to the player and resets it.
 * Random ticking is tied to that same property, so a full trap gets no ticks until it is emptied.
 * The catch rate therefore depends on how often the game picks this block for a random tick.
 */
package name.modid;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/** A wicker trap: set in or beside water, a random tick catches a fish, which it holds until a player takes it. */
public class FishTrapBlock extends Block {
    /** 0 = empty, 1 = a cod, 2 = a salmon. */
    public static final IntegerProperty CATCH = IntegerProperty.create("catch", 0, 2);

    public FishTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Traps start empty, so a newly placed one begins receiving random ticks.
        registerDefaultState(getStateDefinition().any().setValue(CATCH, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CATCH);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Only an empty trap asks for random ticks.
        return state.getValue(CATCH) == 0;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A tick with no water block among the six neighbours does nothing and leaves the trap
        // empty.
        if (state.getValue(CATCH) != 0 || !inWater(level, pos)) return;
        // nextInt(3) == 0 is one chance in three, so about a third of catches are salmon (2) and
        // the rest cod (1). UPDATE_ALL sends the change to neighbours and clients.
        level.setBlock(pos, state.setValue(CATCH, random.nextInt(3) == 0 ? 2 : 1), Block.UPDATE_ALL);
    }

    private static boolean inWater(Level level, BlockPos pos) {
        for (Direction d : Direction.values()) {
            // Checks all six sides, including above and below. Only a water block counts, not a
            // waterlogged one.
            if (level.getBlockState(pos.relative(d)).is(Blocks.WATER)) return true;
        }
        return false;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        int caught = state.getValue(CATCH);
        if (caught == 0) return InteractionResult.PASS;
        // The item and the reset happen on the server only. The client also returns SUCCESS so the
        // hand swings at once.
        if (!level.isClientSide()) {
            ItemStack fish = new ItemStack(caught == 2 ? Items.SALMON : Items.COD);
            // When the inventory is full, the fish drops at the player instead.
            if (!player.getInventory().add(fish)) player.drop(fish, false, Prediction.SERVER_ONLY);
            level.setBlock(pos, state.setValue(CATCH, 0), Block.UPDATE_ALL);
        }
        return InteractionResult.SUCCESS;
    }
}
