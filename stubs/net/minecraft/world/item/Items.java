// Stand-in for Minecraft (Items; every block of S2's Blocks without an item gets a block item): not the real library.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ColorCollection;

/**
 * Registers each item under a minecraft id, as a block item when S2's block registry holds the
 * block to place and as a plain item otherwise. The static block then gives every remaining block
 * an item, so the item list follows that registry rather than vanilla's fixed one.
 */
public final class Items {
    private static final Block BLOCKS_FIRST = Blocks.AIR; // S2's blocks exist before their items
    /**
     * Food items carry vanilla's nutrition and saturation but none of its eating effects, such as
     * the absorption from golden apples or the hunger from rotten flesh.
     */
    public static final Item AIR = item("air", 64),
            ARROW = item("arrow", 64),
            BONE = item("bone", 64),
            BOOK = item("book", 64),
            COAL = item("coal", 64),
            DIAMOND = item("diamond", 64),
            EMERALD = item("emerald", 64),
            EXPERIENCE_BOTTLE = item("experience_bottle", 64),
            GLASS_BOTTLE = item("glass_bottle", 64),
            GOLD_INGOT = item("gold_ingot", 64),
            IRON_INGOT = item("iron_ingot", 64),
            KELP = item("kelp", 64),
            LAPIS_LAZULI = item("lapis_lazuli", 64),
            LEATHER = item("leather", 64),
            REDSTONE = item("redstone", 64),
            SLIME_BALL = item("slime_ball", 64),
            STICK = item("stick", 64),
            STRING = item("string", 64),
            WHEAT = item("wheat", 64),
            ENCHANTED_BOOK = item("enchanted_book", 1),
            WRITTEN_BOOK = item("written_book", 16),
            BEEHIVE = placing("beehive", "beehive", props()),
            BIRCH_SAPLING = placing("birch_sapling", "birch_sapling", props()),
            BROWN_MUSHROOM = placing("brown_mushroom", "brown_mushroom", props()),
            DARK_OAK_SAPLING = placing("dark_oak_sapling", "dark_oak_sapling", props()),
            GLASS = placing("glass", "glass", props()),
            GLOWSTONE = placing("glowstone", "glowstone", props()),
            HAY_BLOCK = placing("hay_block", "hay_block", props()),
            JUNGLE_SAPLING = placing("jungle_sapling", "jungle_sapling", props()),
            LANTERN = placing("lantern", "lantern", props()),
            MOSS_BLOCK = placing("moss_block", "moss_block", props()),
            OAK_SAPLING = placing("oak_sapling", "oak_sapling", props()),
            POPLAR_SAPLING = placing("poplar_sapling", "poplar_sapling", props()),
            RED_MUSHROOM = placing("red_mushroom", "red_mushroom", props()),
            RED_SHRUB = placing("red_shrub", "red_shrub", props()),
            SHELF_MUSHROOM = placing("shelf_mushroom", "shelf_mushroom", props()),
            SOUL_TORCH = placing("soul_torch", "soul_torch", props()),
            SPRUCE_SAPLING = placing("spruce_sapling", "spruce_sapling", props()),
            SUGAR_CANE = placing("sugar_cane", "sugar_cane", props()),
            TORCH = placing("torch", "torch", props()),
            WHEAT_SEEDS = placing("wheat_seeds", "wheat", props()),
            BEETROOT_SEEDS = placing("beetroot_seeds", "beetroots", props()),
            MELON_SEEDS = placing("melon_seeds", "melon_stem", props()),
            PUMPKIN_SEEDS = placing("pumpkin_seeds", "pumpkin_stem", props()),
            TORCHFLOWER_SEEDS = placing("torchflower_seeds", "torchflower_crop", props()),
            PITCHER_POD = placing("pitcher_pod", "pitcher_crop", props()),
            COCOA_BEANS = placing("cocoa_beans", "cocoa", props()),
            APPLE = placing("apple", "apple", props().food(new FoodProperties(4, 2.4f, false))),
            BREAD = placing("bread", "bread", props().food(new FoodProperties(5, 6f, false))),
            CARROT = placing("carrot", "carrots", props().food(new FoodProperties(3, 3.6f, false))),
            COD = placing("cod", "cod", props().food(new FoodProperties(2, 0.4f, false))),
            COOKED_BEEF = placing("cooked_beef", "cooked_beef", props().food(new FoodProperties(8, 12.8f, false))),
            ENCHANTED_GOLDEN_APPLE = placing("enchanted_golden_apple", "enchanted_golden_apple", props().food(new FoodProperties(4, 9.6f, true))),
            GOLDEN_APPLE = placing("golden_apple", "golden_apple", props().food(new FoodProperties(4, 9.6f, true))),
            GOLDEN_CARROT = placing("golden_carrot", "golden_carrot", props().food(new FoodProperties(6, 14.4f, false))),
            POTATO = placing("potato", "potatoes", props().food(new FoodProperties(1, 0.6f, false))),
            ROTTEN_FLESH = placing("rotten_flesh", "rotten_flesh", props().food(new FoodProperties(4, 0.8f, false))),
            SALMON = placing("salmon", "salmon", props().food(new FoodProperties(2, 0.4f, false))),
            SWEET_BERRIES = placing("sweet_berries", "sweet_berry_bush", props().food(new FoodProperties(2, 0.4f, false))),
            CHAINMAIL_CHESTPLATE = gear("chainmail_chestplate", 240, 0),
            DIAMOND_CHESTPLATE = gear("diamond_chestplate", 528, 0),
            DIAMOND_SWORD = gear("diamond_sword", 1561, 6),
            IRON_CHESTPLATE = gear("iron_chestplate", 240, 0),
            IRON_SWORD = gear("iron_sword", 250, 5),
            LEATHER_BOOTS = gear("leather_boots", 65, 0),
            LEATHER_CHESTPLATE = gear("leather_chestplate", 80, 0),
            LEATHER_HELMET = gear("leather_helmet", 55, 0),
            LEATHER_LEGGINGS = gear("leather_leggings", 75, 0),
            STONE_AXE = gear("stone_axe", 131, 8),
            STONE_SWORD = gear("stone_sword", 131, 4);
    public static final ColorCollection<Item> WOOL = new ColorCollection<>(c -> placing(c.getName() + "_wool", c.getName() + "_wool", props()));

    static {
        Set<String> none = Set.of("air", "water", "lava", "fire", "soul_fire", "wall_torch", "soul_wall_torch");
        for (Identifier id : new ArrayList<>(BuiltInRegistries.BLOCK.keySet())) {
            Block b = BuiltInRegistries.BLOCK.getValue(id);
            // This also gives items to blocks that vanilla leaves without one, such as
            // cave_vines_plant, unless another item already places the block.
            if (!none.contains(id.getPath()) && !Item.BY_BLOCK.containsKey(b) && !BuiltInRegistries.ITEM.containsKey(id))
                placing(id.getPath(), id.getPath(), props());
        }
    }

    private Items() {}

    private static Item.Properties props() { return new Item.Properties(); }

    private static Item item(String id, int stack) { return placing(id, "", props().stacksTo(stack)); }

    /**
     * Gear gets durability and a flat attack bonus only; armor has no armor points and weapons
     * have no attack speed, unlike in vanilla.
     */
    private static Item gear(String id, int durability, float damage) {
        return placing(id, "", props().durability(durability).attackDamage(damage));
    }

    /** A block item when S2's registry holds the block it places, a plain item otherwise. */
    private static Item placing(String id, String blockId, Item.Properties p) {
        Identifier key = Identifier.withDefaultNamespace(id);
        p.setId(ResourceKey.create(Registries.ITEM, key));
        Block b = blockId.isEmpty() ? null : BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(blockId));
        if (b == null || b == Blocks.AIR) return Registry.register(BuiltInRegistries.ITEM, key, new Item(p));
        if (id.equals(blockId)) p.useBlockDescriptionPrefix();
        return Registry.register(BuiltInRegistries.ITEM, key, new BlockItem(b, p));
    }
}
