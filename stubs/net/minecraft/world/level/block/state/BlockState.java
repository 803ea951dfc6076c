// Stand-in for Minecraft's BlockState (a block plus real property values; states are shared and cached): not the real library.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public class BlockState {
    private final Block block;
    private final StateDefinition<Block, BlockState> def;
    private final int index;
    private final Comparable<?>[] values;
    // Lazily computed (subclass fields are not set while the states are built).
    private boolean init, full, solid, sky, air, motion, leaves, ticking;
    private int light;

    BlockState(Block block, StateDefinition<Block, BlockState> def, int index, Comparable<?>[] values) {
        this.block = block;
        this.def = def;
        this.index = index;
        this.values = values;
    }

    private void init() {
        BlockBehaviour.Properties p = block.properties();
        air = p.air;
        full = block.isFullShape(this);
        solid = block.isSolid(this);
        sky = block.propagatesSkylightDown(this);
        // Liquids count as blocking motion here, which the game's blocksMotion does not do; the
        // game adds fluids only in its motion-blocking heightmaps.
        motion = solid && block != Blocks.COBWEB || p.liquid;
        leaves = block instanceof LeavesBlock;
        light = p.lightEmission.applyAsInt(this);
        ticking = block.isRandomlyTicking(this);
        init = true;
    }

    public Block getBlock() { return block; }

    public boolean is(Block b) { return block == b; }

    private int slot(Property<?> p) {
        for (int i = 0; i < def.props.length; i++) if (def.props[i] == p) return i;
        return -1;
    }

    public boolean hasProperty(Property<?> p) { return slot(p) >= 0; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) {
        int i = slot(p);
        if (i < 0) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return (T) values[i];
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        int i = slot(p);
        if (i < 0) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        int to = p.indexOf(value), from = p.indexOf((T) values[i]);
        if (to < 0) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + block);
        return def.byIndex(index + (to - from) * def.strides[i]);
    }

    public boolean isAir() { if (!init) init(); return air; }
    public boolean isSolid() { if (!init) init(); return solid; }
    public boolean blocksMotion() { if (!init) init(); return motion; }
    public boolean propagatesSkylightDown() { if (!init) init(); return sky; }
    public int getLightEmission() { if (!init) init(); return light; }
    public boolean isRandomlyTicking() { if (!init) init(); return ticking; }
    // For heightmaps: leaves are skipped by MOTION_BLOCKING_NO_LEAVES.
    public boolean isLeaves() { if (!init) init(); return leaves; }
    public boolean canBeReplaced() { return block.properties().replaceable; }
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { if (!init) init(); return full; }
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return block.isFaceSturdy(this, face); }
    public boolean canSurvive(LevelReader level, BlockPos pos) { return block.canSurvive(this, level, pos); }
    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
            BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return block.updateShape(this, level, ticks, pos, direction, neighborPos, neighborState, random);
    }
    public SoundType getSoundType() { return block.properties().soundType; }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { block.randomTick(this, level, pos, random); }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    /**
     * Always passes false for movedByPiston, while the game's BlockState.onPlace takes it as a
     * parameter.
     */
    public void onPlace(Level level, BlockPos pos, BlockState old) { block.onPlace(this, level, pos, old, false); }

    public void onRemove(Level level, BlockPos pos, BlockState newState) { block.onRemove(this, level, pos, newState, false); }

    @Override
    public String toString() {
        // Prints the bare registry key, whereas the game's states print Block{key} before the
        // property list.
        StringBuilder sb = new StringBuilder(String.valueOf(BuiltInRegistries.BLOCK.getKey(block)));
        for (int i = 0; i < values.length; i++)
            sb.append(i == 0 ? '[' : ',').append(def.props[i].getName()).append('=').append(name(def.props[i], values[i]));
        return values.length > 0 ? sb.append(']').toString() : sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.getName((T) v); }
}
