// Stand-in for Minecraft (Entity: position, rotation, riding, synched data): not the real library.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid;
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private boolean removed;
    private Component customName;
    private int ticksFrozen;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    public int tickCount;
    public float yRotO, xRotO;
    public boolean isInPowderSnow;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        uuid = new UUID(random.nextLong(), random.nextLong());
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        entityData = builder.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    protected void addAdditionalSaveData(ValueOutput output) {}
    protected void readAdditionalSaveData(ValueInput input) {}
    public boolean shouldBeSaved() { return !removed; }

    public void tick() {
        tickCount++;
        xRotO = xRot;
        yRotO = yRot;
        // Places each passenger at half the vehicle's height, without Minecraft's passenger
        // attachment points or rider ticking.
        for (Entity p : passengers) p.setPos(x, y + getBbHeight() * 0.5, z);
    }

    public Level level() { return level; }
    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID id) { uuid = id; }
    public RandomSource getRandom() { return random; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getEyeY() { return y + getEyeHeight(); }
    public float getEyeHeight() { return type.getEyeHeight(); }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }


    public float getYRot() { return yRot; }
    public void setYRot(float r) { yRot = r % 360f; }
    public float getXRot() { return xRot; }
    public void setXRot(float r) { xRot = Math.clamp(r % 360f, -90f, 90f); }

    public Vec3 getLookAngle() {
        double p = Math.toRadians(xRot), w = Math.toRadians(-yRot);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    /**
     * Does nothing here, while Minecraft sets the shared crouching flag.
     */
    public void setShiftKeyDown(boolean down) {}

    public double distanceToSqr(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity e) { return distanceToSqr(e.x, e.y, e.z); }

    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }

    public void discard() {
        removed = true;
        stopRiding();
        for (Entity p : List.copyOf(passengers)) p.stopRiding();
    }

    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { customName = name; }
    /**
     * Ignored here, while Minecraft stores the flag in the synched data.
     */
    public void setCustomNameVisible(boolean v) {}
    public Component getName() { return customName != null ? customName : Component.translatable(type.getDescriptionId()); }
    public Component getDisplayName() { return getName(); }

    /**
     * Looks only for a water block at the feet, unlike Minecraft, which tracks water contact each
     * tick from fluid states.
     */
    public boolean isInWater() { return level.getBlockState(blockPosition()).is(Blocks.WATER); }

    public boolean isEyeInFluid(TagKey<Fluid> fluid) {
        var s = level.getBlockState(BlockPos.containing(x, getEyeY(), z));
        // Knows only the water and lava tags and their plain blocks, while Minecraft reads the
        // fluid state, so waterlogged blocks count there.
        return fluid == FluidTags.WATER ? s.is(Blocks.WATER) : fluid == FluidTags.LAVA && s.is(Blocks.LAVA);
    }

    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int t) { ticksFrozen = t; }
    public boolean isFullyFrozen() { return ticksFrozen >= 140; }

    public boolean hurt(DamageSource source, float amount) {
        return level instanceof ServerLevel sl && hurtServer(sl, source, amount);
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (sound != null) level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.setPickUpDelay(10);
        level.addFreshEntity(item);
        return item;
    }

    /** Drops straight down to the first block that stops motion (no fall physics here). */
    protected void fallToGround() {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        double ny = y;
        for (int i = 0; i < 384 && ny > level.getMinY(); i++) {
            p.set((int) Math.floor(x), (int) Math.ceil(ny) - 1, (int) Math.floor(z));
            if (blocksMotion(level, p)) break;
            ny = p.getY();
        }
        if (ny != y) setPos(x, ny, z);
    }

    public static boolean blocksMotion(Level level, BlockPos pos) {
        return level.getBlockState(pos).blocksMotion();
    }

    public boolean startRiding(Entity v) {
        // Refuses only itself and null, while Minecraft also asks whether the vehicle accepts the
        // passenger and rejects riding loops.
        if (v == this || v == null) return false;
        stopRiding();
        vehicle = v;
        v.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }

    @Override
    public String toString() {
        return String.format("%s['%s'/%d, x=%.2f, y=%.2f, z=%.2f]", type, getName().getString(), id, x, y, z);
    }
}
