// Stand-in for Minecraft (ItemEntity: lies on the ground, picked up by players, despawns): not the real library.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int pickupDelay, age;
    private Entity owner;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        item = stack;
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    public Entity getOwner() { return owner; }
    public void setThrower(Entity e) { owner = e; }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel sl)) return;
        // Unlike in Minecraft, stacks never merge with nearby item entities in this stub.
        if (item.isEmpty() || ++age >= 6000) {
            discard();
            return;
        }
        Vec3 v = getDeltaMovement();
        if (v.lengthSqr() > 1e-4) {
            // Thrown: a simple ballistic flight until it meets a block, then it drops to the ground.
            if (blocksMotion(level(), BlockPos.containing(getX() + v.x, getY() + v.y, getZ() + v.z))) setDeltaMovement(0, 0, 0);
            else {
                // Flight here has no collision box, while Minecraft moves the item with full block
                // collision.
                setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
                setDeltaMovement(v.x * 0.98, v.y - 0.04, v.z * 0.98);
            }
        }
        if (getDeltaMovement().lengthSqr() <= 1e-4) fallToGround();
        if (pickupDelay > 0) {
            pickupDelay--;
            return;
        }
        for (Player p : sl.getEntitiesOfClass(Player.class, getBoundingBox().inflate(1, 0.5, 1))) {
            if (!p.isAlive() || p.isSpectator()) continue;
            p.getInventory().add(item);
            if (item.isEmpty()) {
                discard();
                return;
            }
        }
    }

    @Override
    public net.minecraft.network.chat.Component getName() {
        return getCustomName() != null ? getCustomName() : item.getHoverName();
    }
}
