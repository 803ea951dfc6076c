// Stand-in for Minecraft's Blocks (the vanilla blocks, each registered under its id): not the real library.
package net.minecraft.world.level.block;

import java.util.Locale;
import java.util.function.Function;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.material.MapColor;

/**
 * Registers each block under a minecraft id through reg, most of them as plain Block instances
 * where vanilla gives them classes of their own. So here logs have no axis, fences have no
 * connection properties, water and lava are not fluid blocks, and sand and gravel are not
 * vanilla's falling blocks.
 */
public final class Blocks {
    public static final Block AIR = reg("air", p().air()),
            STONE = reg("stone", p().strength(1.5f)), DEEPSLATE = reg("deepslate", p().strength(3f)),
            COBBLED_DEEPSLATE = reg("cobbled_deepslate", p().strength(3.5f)),
            MOSSY_COBBLESTONE = reg("mossy_cobblestone", p().strength(2f)), BEDROCK = reg("bedrock", p().strength(-1f)),
            GRASS_BLOCK = soil("grass_block"), DIRT = soil("dirt"), COARSE_DIRT = soil("coarse_dirt"), PODZOL = soil("podzol"),
            ROOTED_DIRT = soil("rooted_dirt"), MYCELIUM = soil("mycelium"), MOSS_BLOCK = soil("moss_block"), MUD = soil("mud"),
            GRAVEL = soil("gravel"), SAND = soil("sand"), HAY_BLOCK = soil("hay_block"), MELON = soil("melon"),
            FARMLAND = reg("farmland", p().partial()), DIRT_PATH = reg("dirt_path", p().partial()),
            GLASS = reg("glass", TransparentBlock::new, p().sound(SoundType.GLASS).noOcclusion()),
            GLASS_PANE = reg("glass_pane", p().sound(SoundType.GLASS).noOcclusion().partial()),
            SNOW = reg("snow", SnowLayerBlock::new, p().mapColor(MapColor.SNOW).replaceable().forceSolidOff().sound(SoundType.SNOW)),
            SNOW_BLOCK = reg("snow_block", p().mapColor(MapColor.SNOW).sound(SoundType.SNOW)),
            POWDER_SNOW = reg("powder_snow", p().mapColor(MapColor.SNOW).sound(SoundType.POWDER_SNOW).noOcclusion().forceSolidOff()),
            ICE = ice("ice"), PACKED_ICE = ice("packed_ice"), BLUE_ICE = ice("blue_ice"), FROSTED_ICE = ice("frosted_ice"),
            WATER = reg("water", p().liquid().mapColor(MapColor.WATER)), LAVA = reg("lava", p().liquid().lightLevel(s -> 15)),
            FIRE = reg("fire", p().noCollision().replaceable().lightLevel(s -> 15)),
            SOUL_FIRE = reg("soul_fire", p().noCollision().replaceable().lightLevel(s -> 10)),
            MAGMA_BLOCK = lit("magma_block", 3), GLOWSTONE = lit("glowstone", 15), SHROOMLIGHT = lit("shroomlight", 15),
            OCHRE_FROGLIGHT = lit("ochre_froglight", 15), VERDANT_FROGLIGHT = lit("verdant_froglight", 15),
            PEARLESCENT_FROGLIGHT = lit("pearlescent_froglight", 15), JACK_O_LANTERN = lit("jack_o_lantern", 15),
            TORCH = torch("torch", 14), WALL_TORCH = torch("wall_torch", 14), SOUL_TORCH = torch("soul_torch", 10),
            SOUL_WALL_TORCH = torch("soul_wall_torch", 10),
            LANTERN = reg("lantern", small().lightLevel(s -> 15)), SOUL_LANTERN = reg("soul_lantern", small().lightLevel(s -> 10)),
            LIGHT = reg("light", LightBlock::new, p().noCollision().replaceable()),
            CAMPFIRE = reg("campfire", CampfireBlock::new, small().lightLevel(s -> s.getValue(CampfireBlock.LIT) ? 15 : 0)),
            SOUL_CAMPFIRE = reg("soul_campfire", CampfireBlock::new, small().lightLevel(s -> s.getValue(CampfireBlock.LIT) ? 10 : 0)),
            FURNACE = reg("furnace", FurnaceBlock::new, furnace()), SMOKER = reg("smoker", AbstractFurnaceBlock::new, furnace()),
            BLAST_FURNACE = reg("blast_furnace", AbstractFurnaceBlock::new, furnace()),
            CRAFTING_TABLE = reg("crafting_table", wood()), BARREL = reg("barrel", BarrelBlock::new, wood()),
            BEE_NEST = reg("bee_nest", BeehiveBlock::new, wood()), MANGROVE_ROOTS = reg("mangrove_roots", wood().noOcclusion()),
            CAULDRON = reg("cauldron", p().partial()), BREWING_STAND = reg("brewing_stand", small().lightLevel(s -> 1)),
            COBWEB = reg("cobweb", p().noCollision().forceSolidOn()),
            GLOW_LICHEN = reg("glow_lichen", MultifaceBlock::new, plant().replaceable().lightLevel(s -> 7)),
            CAVE_VINES = reg("cave_vines", CaveVinesBlock::new, plant()),
            CAVE_VINES_PLANT = reg("cave_vines_plant", CaveVinesPlantBlock::new, plant()),
            SHORT_GRASS = bush("short_grass"), TALL_GRASS = bush("tall_grass"), FERN = bush("fern"), DEAD_BUSH = bush("dead_bush"),
            DANDELION = bush("dandelion"), POPPY = bush("poppy"), PINK_TULIP = bush("pink_tulip"), PINK_PETALS = bush("pink_petals"),
            SUGAR_CANE = reg("sugar_cane", p2 -> new BushBlock(p2) {
                @Override
                protected boolean mayPlaceOn(BlockState below, BlockGetter l, BlockPos pos) {
                    // Accepts sugar cane, sand or whatever the bush base allows, with no check for
                    // water beside it as vanilla sugar cane requires.
                    return below.is(this) || below.is(SAND) || super.mayPlaceOn(below, l, pos);
                }
            }, plant()),
            BROWN_MUSHROOM = reg("brown_mushroom", Blocks::mushroom, plant().lightLevel(s -> 1)),
            RED_MUSHROOM = reg("red_mushroom", Blocks::mushroom, plant()),
            WHEAT = reg("wheat", CropBlock::new, plant()), CARROTS = reg("carrots", CropBlock::new, plant()),
            BEETROOTS = reg("beetroots", CropBlock::new, plant()),
            OAK_DOOR = reg("oak_door", p2 -> new DoorBlock(BlockSetType.OAK, p2), wood().noOcclusion()),
            IRON_DOOR = reg("iron_door", p2 -> new DoorBlock(BlockSetType.IRON, p2), p().sound(SoundType.METAL).noOcclusion());
    public static final Block OAK_LOG = log("oak"), SPRUCE_LOG = log("spruce"), BIRCH_LOG = log("birch"),
            JUNGLE_LOG = log("jungle"), ACACIA_LOG = log("acacia"), DARK_OAK_LOG = log("dark_oak"),
            MANGROVE_LOG = log("mangrove"), CHERRY_LOG = log("cherry");
    public static final Block OAK_PLANKS = planks("oak"), SPRUCE_PLANKS = planks("spruce"), BIRCH_PLANKS = planks("birch"),
            JUNGLE_PLANKS = planks("jungle"), ACACIA_PLANKS = planks("acacia"), DARK_OAK_PLANKS = planks("dark_oak"),
            MANGROVE_PLANKS = planks("mangrove"), CHERRY_PLANKS = planks("cherry");
    public static final Block OAK_LEAVES = leaves("oak"), SPRUCE_LEAVES = leaves("spruce"), BIRCH_LEAVES = leaves("birch"),
            JUNGLE_LEAVES = leaves("jungle"), ACACIA_LEAVES = leaves("acacia"), DARK_OAK_LEAVES = leaves("dark_oak"),
            MANGROVE_LEAVES = leaves("mangrove"), CHERRY_LEAVES = leaves("cherry");
    public static final Block OAK_STAIRS = stairs("oak", OAK_PLANKS), SPRUCE_STAIRS = stairs("spruce", SPRUCE_PLANKS),
            BIRCH_STAIRS = stairs("birch", BIRCH_PLANKS), JUNGLE_STAIRS = stairs("jungle", JUNGLE_PLANKS),
            ACACIA_STAIRS = stairs("acacia", ACACIA_PLANKS), DARK_OAK_STAIRS = stairs("dark_oak", DARK_OAK_PLANKS),
            MANGROVE_STAIRS = stairs("mangrove", MANGROVE_PLANKS), CHERRY_STAIRS = stairs("cherry", CHERRY_PLANKS);
    public static final Block OAK_FENCE = fence("oak"), SPRUCE_FENCE = fence("spruce"), BIRCH_FENCE = fence("birch"),
            JUNGLE_FENCE = fence("jungle"), ACACIA_FENCE = fence("acacia"), DARK_OAK_FENCE = fence("dark_oak"),
            MANGROVE_FENCE = fence("mangrove"), CHERRY_FENCE = fence("cherry");
    public static final ColorCollection<Block> CARPET = new ColorCollection<>(c -> reg(name(c) + "_carpet",
            p().sound(SoundType.WOOL).partial().forceSolidOff()));
    public static final ColorCollection<Block> BED = new ColorCollection<>(c -> reg(name(c) + "_bed", BedBlock::new,
            p().sound(SoundType.WOOD).noOcclusion().partial().forceSolidOff()));

    private Blocks() {}

    /**
     * Every builder except plant() and torch() starts at strength 1, so only the hardness values
     * set on stone, deepslate, cobbled deepslate, mossy cobblestone and bedrock follow vanilla.
     */
    private static Properties p() { return Properties.of().strength(1f); }
    private static Properties wood() { return p().mapColor(MapColor.WOOD).sound(SoundType.WOOD); }
    private static Properties furnace() { return p().lightLevel(s -> s.getValue(AbstractFurnaceBlock.LIT) ? 13 : 0); }
    private static Properties small() { return p().noOcclusion().partial().forceSolidOff(); }
    private static Properties plant() { return Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS); }
    private static String name(Enum<?> c) { return c.name().toLowerCase(Locale.ROOT); }

    private static Block mushroom(Properties p) {
        return new BushBlock(p) {
            // Needs only a sturdy top face below; vanilla mushrooms also need low light unless
            // they stand on mycelium, podzol or similar ground.
            @Override
            protected boolean mayPlaceOn(BlockState below, BlockGetter l, BlockPos pos) { return below.isFaceSturdy(l, pos, Direction.UP); }
        };
    }

    private static Block soil(String n) { return reg(n, p().sound(SoundType.GRAVEL)); }
    /**
     * No friction is set, so ice keeps the default of these properties rather than vanilla's
     * slippery value, and frosted ice is a plain block, not vanilla's melting kind.
     */
    private static Block ice(String n) { return reg(n, p().mapColor(MapColor.ICE).sound(SoundType.GLASS).noOcclusion()); }
    private static Block lit(String n, int light) { return reg(n, p().lightLevel(s -> light)); }
    private static Block torch(String n, int light) { return reg(n, Properties.of().noCollision().instabreak().lightLevel(s -> light)); }
    private static Block bush(String n) { return reg(n, BushBlock::new, plant()); }
    private static Block log(String w) { return reg(w + "_log", wood()); }
    private static Block planks(String w) { return reg(w + "_planks", wood()); }
    private static Block leaves(String w) { return reg(w + "_leaves", LeavesBlock::new, p().mapColor(MapColor.PLANT).sound(SoundType.GRASS).noOcclusion()); }
    private static Block stairs(String w, Block base) { return reg(w + "_stairs", p2 -> new StairBlock(base.defaultBlockState(), p2), wood()); }
    private static Block fence(String w) { return reg(w + "_fence", wood().partial()); }
    private static Block reg(String name, Properties p) { return reg(name, Block::new, p); }

    private static Block reg(String name, Function<Properties, Block> factory, Properties p) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(p.setId(key)));
    }
}
