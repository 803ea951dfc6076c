// Stand-in for Minecraft (Item + Properties): not the real library.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Food is the only component these properties can hold, and description ids come from a registry
 * lookup at call time. Eating is a 32-tick use, started in use and finished in finishUsingItem,
 * with none of vanilla's consumable effects or sounds.
 */
public class Item implements ItemLike {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    final Map<DataComponentType<?>, Object> components;
    private final int maxStackSize, maxDamage;
    private final boolean blockPrefix;
    private final float attackDamage;

    public Item(Properties p) {
        components = new HashMap<>(p.components);
        maxDamage = p.maxDamage;
        maxStackSize = maxDamage > 0 ? 1 : p.maxStackSize;
        blockPrefix = p.blockPrefix;
        attackDamage = p.attackDamage;
    }

    @Override
    public Item asItem() { return this; }

    public int getDefaultMaxStackSize() { return maxStackSize; }
    public int getMaxDamage() { return maxDamage; }
    /** Damage added on top of the holder's ATTACK_DAMAGE when hitting with it. */
    public float getAttackDamageBonus() { return attackDamage; }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return (blockPrefix ? "block." : "item.") + (id == null ? "unregistered" : id.toString().replace(':', '.'));
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        FoodProperties food = player.getItemInHand(hand).get(DataComponents.FOOD);
        if (food == null || !player.canEat(food.canAlwaysEat())) return InteractionResult.PASS;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public int getUseDuration(ItemStack stack, LivingEntity entity) { return stack.has(DataComponents.FOOD) ? 32 : 0; }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return stack.has(DataComponents.FOOD) ? ItemUseAnimation.EAT : ItemUseAnimation.NONE;
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null) {
            if (entity instanceof Player p) p.getFoodData().eat(food);
            stack.consume(1, entity);
        }
        return stack;
    }

    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remainingTicks) { return false; }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "unregistered_item" : id.toString();
    }

    public static class Properties {
        final Map<DataComponentType<?>, Object> components = new HashMap<>();
        int maxStackSize = 64, maxDamage;
        boolean blockPrefix;
        float attackDamage;

        /**
         * The key is dropped here, whereas vanilla throws when an item is built without one and
         * takes the item's id from it.
         */
        public Properties setId(ResourceKey<Item> key) { return this; }
        public Properties stacksTo(int max) { maxStackSize = max; return this; }
        public Properties durability(int max) { maxDamage = max; return this; }
        public Properties useBlockDescriptionPrefix() { blockPrefix = true; return this; }
        public Properties food(FoodProperties food) {
            components.put(DataComponents.FOOD, food);
            return this;
        }
        public Properties attackDamage(float bonus) { attackDamage = bonus; return this; }
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};

        static TooltipContext of(Level level) { return EMPTY; }
    }
}
