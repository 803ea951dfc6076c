/*
 * Builds a trader's randomly chosen set of offers from a pool of fixed deals that grows with a
 * tier derived from the world day. pool creates new Deal values on every call, so each roll works
 * on its own list and can remove from it freely. roll first picks one deal whose result is bread,
 * coal or glass, then draws further deals at random without replacement. It turns each chosen deal
 * into a MerchantOffer with no experience reward and a price multiplier of zero.
 */
package name.modid.human;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Bees;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;

/**
 * The trader's range. Higher tiers add more deals to the pool; the base deals,
 * including the staples, stay available at every tier.
 */
public final class TraderStock {

    private TraderStock() {
    }

    /**
     * A deal holds the main cost, an optional second cost, the item given and the maximum number
     * of uses for the resulting offer.
     */
    private record Deal(ItemCost cost, Optional<ItemCost> also, ItemStack result, int uses) {
    }

    /**
     * Single-cost form; the second cost is left empty.
     */
    private static Deal deal(Item pay, int payCount, Item get, int getCount, int uses) {
        return new Deal(new ItemCost(pay, payCount), Optional.empty(), new ItemStack(get, getCount), uses);
    }

    /**
     * Two-cost form, used where a trade takes a second payment item.
     */
    private static Deal deal(Item pay, int payCount, Item pay2, int pay2Count, Item get, int getCount, int uses) {
        return new Deal(new ItemCost(pay, payCount), Optional.of(new ItemCost(pay2, pay2Count)),
                new ItemStack(get, getCount), uses);
    }

    /** 0: before day 6, 1: before day 14, 2: before day 25, 3: from day 25 on. */
    public static int tier(long day) {
        // Each bound is an exclusive upper limit: day 5 gives tier 0, day 6 and day 13 give tier
        // 1, and day 14 gives tier 2.
        if (day < 6) return 0;
        if (day < 14) return 1;
        if (day < 25) return 2;
        return 3;
    }

    /**
     * Three occupants are created with the values 0, 200 and 400 and stored in the BEES component,
     * so the stack carries its bees with it.
     */
    private static ItemStack beehive() {
        ItemStack hive = new ItemStack(Items.BEEHIVE);
        ArrayList<BeehiveBlockEntity.Occupant> bees = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            bees.add(BeehiveBlockEntity.Occupant.create(i * 200));
        }
        hive.set(DataComponents.BEES, new Bees(bees));
        return hive;
    }

    private static List<Deal> pool(int tier) {
        // Base deals for iron, available at any tier.
        List<Deal> deals = new ArrayList<>(List.of(
                deal(Items.IRON_INGOT, 3, Items.BREAD, 6, 4),
                deal(Items.IRON_INGOT, 4, Items.COOKED_BEEF, 4, 3),
                deal(Items.IRON_INGOT, 2, Items.APPLE, 4, 3),
                deal(Items.IRON_INGOT, 3, Items.COAL, 10, 4),
                deal(Items.IRON_INGOT, 2, Items.TORCH, 8, 5),
                deal(Items.IRON_INGOT, 5, Items.LEATHER, 5, 3),
                deal(Items.IRON_INGOT, 2, Items.STRING, 8, 3),
                deal(Items.IRON_INGOT, 2, Items.WOOL.white(), 4, 3),
                deal(Items.IRON_INGOT, 3, Items.SLIME_BALL, 4, 2),
                deal(Items.IRON_INGOT, 4, Items.GLASS, 8, 3),
                deal(Items.IRON_INGOT, 3, Items.WHEAT_SEEDS, 4, 2),
                deal(Items.IRON_INGOT, 3, Items.BEETROOT_SEEDS, 4, 2),
                deal(Items.IRON_INGOT, 2, Items.KELP, 2, 2)
        ));
        // Saplings for coal.
        deals.add(deal(Items.COAL, 64, Items.OAK_SAPLING, 1, 2));
        deals.add(deal(Items.COAL, 64, Items.SPRUCE_SAPLING, 1, 2));
        // Seeds and plants for fish.
        deals.add(deal(Items.SALMON, 40, Items.WHEAT_SEEDS, 2, 2));
        deals.add(deal(Items.COD, 48, Items.BEETROOT_SEEDS, 2, 2));
        deals.add(deal(Items.COD, 48, Items.MELON_SEEDS, 1, 2));
        deals.add(deal(Items.COD, 32, Items.SUGAR_CANE, 2, 2));
        deals.add(deal(Items.WHEAT, 48, Items.PUMPKIN_SEEDS, 1, 2));
        // Mushrooms for bones, flesh and fish.
        deals.add(deal(Items.BONE, 32, Items.BROWN_MUSHROOM, 2, 2));
        deals.add(deal(Items.ROTTEN_FLESH, 64, Items.RED_MUSHROOM, 2, 2));
        deals.add(deal(Items.COD, 32, Items.SHELF_MUSHROOM, 2, 2));
        // A beehive with three bees, one use only.
        deals.add(new Deal(new ItemCost(Items.IRON_INGOT, 10), Optional.of(new ItemCost(Items.COD, 32)), beehive(), 1));
        // Tier checks are cumulative: tier 3 gets the tier 1, 2 and 3 additions on top of the base
        // deals, giving 24 deals at tier 0, 32 at tier 1, 36 at tier 2 and 42 at tier 3.
        if (tier >= 1) {
            deals.add(deal(Items.EMERALD, 2, Items.CARROT, 3, 2));
            deals.add(deal(Items.GOLD_INGOT, 2, Items.HAY_BLOCK, 2, 2));
            deals.add(deal(Items.IRON_INGOT, 8, Items.GLASS, 16, 2));
            deals.add(deal(Items.COAL, 64, Items.BIRCH_SAPLING, 1, 2));
            deals.add(deal(Items.COAL, 64, Items.POPLAR_SAPLING, 1, 2));
            deals.add(deal(Items.IRON_INGOT, 4, Items.RED_SHRUB, 2, 2));
            deals.add(deal(Items.SALMON, 48, Items.MOSS_BLOCK, 2, 2));
            // Jungle saplings cost emeralds on top of the coal.
            deals.add(deal(Items.COAL, 64, Items.EMERALD, 2, Items.JUNGLE_SAPLING, 1, 1));
        }
        if (tier >= 2) {
            deals.add(deal(Items.EMERALD, 2, Items.POTATO, 3, 2));
            deals.add(deal(Items.EMERALD, 8, Items.GOLDEN_APPLE, 1, 1));
            deals.add(deal(Items.EMERALD, 4, Items.GLOWSTONE, 2, 2));
            deals.add(deal(Items.EMERALD, 2, Items.COCOA_BEANS, 3, 2));
        }
        if (tier >= 3) {
            deals.add(deal(Items.EMERALD, 3, Items.SWEET_BERRIES, 4, 1));
            deals.add(deal(Items.EMERALD, 5, Items.GOLDEN_CARROT, 3, 1));
            deals.add(deal(Items.DIAMOND, 2, Items.ENCHANTED_GOLDEN_APPLE, 1, 1));
            deals.add(deal(Items.COAL, 64, Items.EMERALD, 4, Items.DARK_OAK_SAPLING, 1, 1));
            // Rare seeds for emeralds and a diamond.
            deals.add(deal(Items.EMERALD, 8, Items.DIAMOND, 1, Items.TORCHFLOWER_SEEDS, 1, 1));
            deals.add(deal(Items.EMERALD, 8, Items.DIAMOND, 1, Items.PITCHER_POD, 1, 1));
        }
        return deals;
    }

    /** Bread, coal and glass; one of these is always offered. */
    private static boolean isStaple(Deal d) {
        // Matching is on the result item only, so the coal-for-sapling deals, which take coal as
        // payment, are not staples; there are three staple deals at tier 0 and four from tier 1
        // on, where the 16-glass deal is added.
        Item item = d.result().getItem();
        return item == Items.BREAD || item == Items.COAL || item == Items.GLASS;
    }

    /** Five to eight deals: one rotating staple, the rest drawn at random. */
    public static MerchantOffers roll(RandomSource rng, int tier) {
        List<Deal> deals = pool(tier);
        MerchantOffers offers = new MerchantOffers();
        // nextInt(4) yields 0 to 3, so count is 5 to 8 before the staple is taken out of it.
        int count = 5 + rng.nextInt(4);

        List<Deal> staples = deals.stream().filter(TraderStock::isStaple).toList();
        // The bread deal is in every pool, so this branch runs on each roll. Removing the chosen
        // staple keeps it from being drawn again below, and count drops by one so the total stays
        // the same.
        if (!staples.isEmpty()) {
            Deal staple = staples.get(rng.nextInt(staples.size()));
            deals.remove(staple);
            offers.add(new MerchantOffer(staple.cost(), staple.also(), staple.result(), staple.uses(), 0, 0.0F));
            count--;
        }

        // Each draw removes its deal, so no deal appears twice; the emptiness check would end the
        // loop early only if the pool ran out, which the smallest pool of 24 cannot do in at most
        // 7 draws.
        for (int i = 0; i < count && !deals.isEmpty(); i++) {
            Deal d = deals.remove(rng.nextInt(deals.size()));
            offers.add(new MerchantOffer(d.cost(), d.also(), d.result(), d.uses(), 0, 0.0F));
        }
        return offers;
    }
}
