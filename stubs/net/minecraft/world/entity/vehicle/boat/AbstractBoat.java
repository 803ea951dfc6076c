// Stand-in for Minecraft (AbstractBoat: rideable, drops its item when hit): not the real library.
package net.minecraft.world.entity.vehicle.boat;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Breaks and drops its item on any server hit, and takes one rider only; vanilla boats build up
 * damage over several hits before breaking and seat two riders.
 */
public abstract class AbstractBoat extends Entity {
    private final Supplier<Item> dropItem;

    protected AbstractBoat(EntityType<? extends AbstractBoat> type, Level level, Supplier<Item> dropItem) {
        super(type, level);
        this.dropItem = dropItem;
    }

    public Item getDropItem() { return dropItem.get(); }

    protected abstract double rideHeight(EntityDimensions dimensions);

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) fallToGround();
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        if (player.isPassenger() || isVehicle()) return InteractionResult.PASS;
        return player.startRiding(this) ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved()) return false;
        if (!(source.getEntity() instanceof Player p && p.hasInfiniteMaterials())) spawnAtLocation(level, new ItemStack(getDropItem()));
        discard();
        return true;
    }
}
