// Stand-in for Minecraft's BlockBehaviour (block properties and overridable block behaviour): not the real library.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected boolean isRandomlyTicking(BlockState state) { return properties.randomTicks; }

    // TRY_WITH_EMPTY_HAND from useItemOn means "try useWithoutItem", PASS from that means "use the item".
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    // A neighbour changed; the state to become. Blocks that need support return air once it is gone.
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return state;
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {}

    // Stand-in shape model: a state is a full cube or not, and sturdy faces follow from that.
    protected boolean isFullShape(BlockState state) { return properties.hasCollision && !properties.partial; }

    protected boolean isFaceSturdy(BlockState state, Direction face) { return isFullShape(state); }

    protected boolean propagatesSkylightDown(BlockState state) { return !isFullShape(state) && !properties.liquid; }

    protected boolean isSolid(BlockState state) {
        return properties.forceSolidOn || !properties.forceSolidOff && properties.hasCollision && !properties.liquid;
    }

    public static class Properties {
        public SoundType soundType = SoundType.STONE;
        public ToIntFunction<BlockState> lightEmission = s -> 0;
        public boolean hasCollision = true, randomTicks, air, liquid, replaceable, partial,
                forceSolidOn, forceSolidOff;

        public static Properties of() { return new Properties(); }

        /**
         * setId, mapColor, noOcclusion, strength, offsetType and pushReaction store nothing in
         * this stub, unlike the game, where they record the block's id, map colour, occlusion,
         * hardness, offset and push reaction.
         */
        public Properties setId(ResourceKey<Block> id) { return this; }
        public Properties mapColor(MapColor c) { return this; }
        public Properties noOcclusion() { return this; }
        public Properties noCollision() { hasCollision = false; return this; }
        public Properties instabreak() { return strength(0f); }
        public Properties strength(float s) { return this; }
        public Properties sound(SoundType s) { soundType = s; return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { lightEmission = f; return this; }
        public Properties offsetType(OffsetType t) { return this; }
        public Properties pushReaction(PushReaction r) { return this; }
        public Properties randomTicks() { randomTicks = true; return this; }
        public Properties air() { air = true; return noCollision().replaceable(); }
        public Properties liquid() { liquid = true; return noCollision().replaceable(); }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties forceSolidOn() { forceSolidOn = true; return this; }
        public Properties forceSolidOff() { forceSolidOff = true; return this; }
        // Stand-in only: collides but is not a full cube (stairs, lanterns, beds, paths...).
        public Properties partial() { partial = true; return this; }
    }

    public enum OffsetType { XZ }
}
