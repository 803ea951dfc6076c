// Stand-in for Minecraft (Player: inventory-backed equipment, food, abilities, game mode, attacks): not the real library.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected final FoodData foodData = new FoodData();
    private GameType gameMode = GameType.SURVIVAL;
    /** The merchant whose offers this player has open, if any. */
    public Merchant tradingWith;

    protected Player(Level level, GameProfile profile) {
        super(EntityTypes.PLAYER, level);
        this.profile = profile;
        setUUID(profile.id());
    }

    public GameProfile getGameProfile() { return profile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    public GameType gameMode() { return gameMode; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    public boolean hasInfiniteMaterials() { return isCreative(); }

    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        abilities.instabuild = mode == GameType.CREATIVE;
        abilities.invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        return true;
    }

    @Override
    public Component getName() { return Component.literal(profile.name()); }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getEquipment(slot); }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setEquipment(slot, stack); }

    public void causeFoodExhaustion(float amount) { if (!abilities.invulnerable) foodData.addExhaustion(amount); }
    public boolean canEat(boolean always) { return abilities.invulnerable || always || foodData.needsFood(); }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) foodData.tick(this);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Minecraft still lets through damage that bypasses invulnerability, such as falling into
        // the void. This stub blocks every source while invulnerable.
        return !abilities.invulnerable && super.hurtServer(level, source, amount);
    }

    public void attack(Entity target) {
        if (!(level() instanceof ServerLevel sl) || !target.isAlive() || target == this) return;
        // Unlike Minecraft's Player.attack, there is no attack cooldown, critical hit, sweep or
        // knockback here.
        if (target.hurtServer(sl, sl.damageSources().playerAttack(this), getAttackDamage())) {
            if (target instanceof LivingEntity) getMainHandItem().hurtAndBreak(1, this, EquipmentSlot.MAINHAND);
            causeFoodExhaustion(0.1f);
        }
    }

    public ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
        if (stack.isEmpty() || level().isClientSide()) return null;
        // throwRandomly is ignored and the item gets no throw velocity here, unlike in Minecraft.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        item.setThrower(this);
        level().addFreshEntity(item);
        return item;
    }

    public ItemEntity drop(ItemStack stack, boolean retainOwnership) { return drop(stack, false, Prediction.SERVER_ONLY); }


    // Players are not removed on death: the inventory drops and the server player respawns.
    @Override
    public void die(DamageSource source) {
        if (!(level() instanceof ServerLevel)) return;
        // The keepInventory rule is not checked here. Minecraft keeps the inventory when that rule
        // is on.
        for (int i = 0; i < inventory.getContainerSize(); i++) drop(inventory.removeItemNoUpdate(i), true, Prediction.SERVER_ONLY);
    }
}
