/*
 * Builds and registers twenty decorative blocks in three kinds: offset plants, multiface growths
 * and icicles. Each kind layers its own collision, hardness, sound and push settings on a shared
 * base with an optional constant light level. Every block goes through one helper that registers
 * the block and a matching BlockItem under the same id in the MOD_ID namespace, then appends the
 * block to ALL. The public fields stay null and ALL stays empty until register() runs.
 */
package name.modid.flora;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

// Frozen plants, growths and icicle decor, each registered with a block item.
public final class FrozenFlora {
    public static final String MOD_ID = "hardcore-winter";
    /**
     * Filled in the order that register() creates the blocks, so plants come first and
     * frost_crystal comes last.
     */
    public static final List<Block> ALL = new ArrayList<>();
    
    /**
     * Assigned only inside register(); reading them earlier yields null.
     */
    public static Block NIGHTBLOOM, ICE_FLOWER, TWIN_LILY, RIME_CROCUS, GLACIER_BELL,
        STAR_BLOOM, HOAR_BLOOM, RIME_THISTLE, FROST_SPROUT, FROZEN_BUSH, ICE_SAPLING,
        DEAD_STALK;
    public static Block FROST_LICHEN, FROZEN_VINE, HANGING_SNOW;
    public static Block LONG_ICICLES, RIME_SPIKES, ICICLE_CLUSTER;
    public static Block ICE_SHARDS, FROST_CRYSTAL;

    private FrozenFlora() {}
    
    /**
     * The number after each name is the emitted light level. Zero means no light level is set,
     * while for example frost_crystal glows at 14.
     */
    public static void register() {
        NIGHTBLOOM = plant("nightbloom", 7);
        ICE_FLOWER = plant("ice_flower", 6);
        TWIN_LILY = plant("twin_lily", 0);
        RIME_CROCUS = plant("rime_crocus", 0);
        
        GLACIER_BELL = plant("glacier_bell", 6);
        STAR_BLOOM = plant("star_bloom", 10);
        HOAR_BLOOM = plant("hoar_bloom", 4);
        RIME_THISTLE = plant("rime_thistle", 7);
        
        FROST_SPROUT = plant("frost_sprout", 0);
        FROZEN_BUSH = plant("frozen_bush", 0);
        ICE_SAPLING = plant("ice_sapling", 0);
        DEAD_STALK = plant("dead_stalk", 0);
        
        FROST_LICHEN = growth("frost_lichen", 4);
        FROZEN_VINE = growth("frozen_vine", 0);
        HANGING_SNOW = growth("hanging_snow", 0);
        
        LONG_ICICLES = icicle("long_icicles", 0);
        RIME_SPIKES = icicle("rime_spikes", 0);
        ICICLE_CLUSTER = icicle("icicle_cluster", 0);
        
        ICE_SHARDS = icicle("ice_shards", 7);
        FROST_CRYSTAL = icicle("frost_crystal", 14);
    }
    
    /**
     * Plants cannot be collided with and break instantly. The XZ offset shifts each placement
     * sideways within its block, and a piston push pops them.
     */
    private static Block plant(String name, int light) {
        return register(name, base(light).mapColor(MapColor.ICE)
            .noCollision().instabreak().sound(SoundType.GRASS)
            .offsetType(BlockBehaviour.OffsetType.XZ)
            .pushReaction(PushReaction.POPPED),
            FrozenPlantBlock::new);
    }
    
    /**
     * Same as plants but with no position offset, and FrozenGrowthBlock as the block class.
     */
    private static Block growth(String name, int light) {
        return register(name, base(light).mapColor(MapColor.ICE)
            .noCollision().instabreak().sound(SoundType.GLOW_LICHEN)
            .pushReaction(PushReaction.POPPED),
            FrozenGrowthBlock::new);
    }
    
    /**
     * Unlike the other two kinds, icicles take a 0.4 strength to break instead of breaking
     * instantly.
     */
    private static Block icicle(String name, int light) {
        return register(name, base(light).mapColor(MapColor.ICE)
            .noCollision().strength(0.4f)
            .sound(SoundType.AMETHYST_CLUSTER)
            .pushReaction(PushReaction.POPPED),
            IcicleBlock::new);
    }

    /**
     * noOcclusion keeps these non-full blocks from hiding neighbouring faces. The light function
     * ignores the state, so every state of a block glows at the same level.
     */
    private static BlockBehaviour.Properties base(int light) {
        BlockBehaviour.Properties p = BlockBehaviour.Properties.of().noOcclusion();
        // A zero light skips lightLevel entirely and leaves the default.
        if (light > 0) {
            p = p.lightLevel(state -> light);
        }
        
        return p;
    }
    
    /**
     * Block and item share one Identifier. The properties receive the block key before the factory
     * runs, so the block is built with its id already set.
     */
    private static Block register(String name, BlockBehaviour.Properties props, Function<BlockBehaviour.Properties, Block> factory) {
        Identifier id = Identifier.fromNamespaceAndPath(FrozenFlora.MOD_ID, name);
        ResourceKey<Block> blockKey = ResourceKey.create(BuiltInRegistries.BLOCK.key(), id);
        ResourceKey<Item> itemKey = ResourceKey.create(BuiltInRegistries.ITEM.key(), id);
        Block block = Registry.register(BuiltInRegistries.BLOCK, blockKey,
            factory.apply(props.setId(blockKey)));
        
        // useBlockDescriptionPrefix makes the item use the block's translation key.
        Registry.register(BuiltInRegistries.ITEM, itemKey, new BlockItem(block, new Item.Properties()
            .setId(itemKey).useBlockDescriptionPrefix()));
        
        // Appended only after both registrations have run.
        ALL.add(block);
        return block;
    }
}
