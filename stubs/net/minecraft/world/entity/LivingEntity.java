// Stand-in for Minecraft (LivingEntity: health, effects, equipment, item use, swing): not the real library.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier supplier;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining, lastHurtByMobTimestamp;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private LivingEntity lastHurtByMob;
    protected boolean dead;
    public boolean swinging;
    public int swingTime, hurtTime;
    public float yBodyRot, yHeadRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        supplier = type.getDefaultAttributes();
        health = getMaxHealth();
    }

    public double getAttributeValue(Holder<Attribute> a) { return supplier.getValue(a); }

    /** Ground speed in blocks a tick, with Slowness applied. */
    public float getSpeed() {
        double s = getAttributeValue(Attributes.MOVEMENT_SPEED);
        MobEffectInstance slow = getEffect(MobEffects.SLOWNESS);
        if (slow != null) s *= Math.max(0, 1 - 0.15 * (slow.getAmplifier() + 1));
        return (float) s;
    }

    public float getHealth() { return health; }
    public void setHealth(float h) { health = Math.clamp(h, 0f, getMaxHealth()); }
    /** ATTACK_DAMAGE plus the held weapon's bonus, less Weakness. */
    public float getAttackDamage() {
        MobEffectInstance weak = getEffect(MobEffects.WEAKNESS);
        float dmg = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) + getMainHandItem().getItem().getAttackDamageBonus();
        return weak == null ? dmg : Math.max(0, dmg - 4 * (weak.getAmplifier() + 1));
    }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0; }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;
        if (hurtTime > 0) hurtTime--;
        effects.values().removeIf(e -> !e.tick());
        isInPowderSnow = level().getBlockState(blockPosition()).is(Blocks.POWDER_SNOW);
        int frozen = getTicksFrozen();
        if (isInPowderSnow) setTicksFrozen(Math.min(140, frozen + 1));
        else if (frozen > 0) setTicksFrozen(Math.max(0, frozen - 2));
        if (tickCount % 40 == 0 && isFullyFrozen() && level() instanceof ServerLevel sl) hurtServer(sl, sl.damageSources().freeze(), 1f);
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
        updateUsingItem();
    }

    public boolean addEffect(MobEffectInstance e) {
        MobEffectInstance old = effects.get(e.getEffect());
        if (old != null && (old.getAmplifier() > e.getAmplifier() || old.getAmplifier() == e.getAmplifier()
                && (old.getDuration() < 0 || e.getDuration() >= 0 && old.getDuration() >= e.getDuration()))) return false;
        effects.put(e.getEffect(), e);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> e) { return effects.containsKey(e); }
    public MobEffectInstance getEffect(Holder<MobEffect> e) { return effects.get(e); }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
    public void removeAllEffects() { effects.clear(); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /**
     * Always the right arm in this stub. In Minecraft a mob can be left-handed and a player picks
     * its main arm.
     */
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

    /**
     * This stub ignores the hand and the animation, while Minecraft records which arm is swinging.
     */
    public void swing(InteractionHand hand, SwingAnimation animation) {
        swinging = true;
        swingTime = 0;
    }

    public void swing(InteractionHand hand) { swing(hand, SwingAnimation.DEFAULT); }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }

    private void updateUsingItem() {
        if (!isUsingItem()) return;
        if (getItemInHand(usedHand) != useItem) {
            stopUsingItem();
            return;
        }
        if (--useItemRemaining <= 0 && isUsingItem()) {
            ItemStack used = useItem;
            ItemStack result = used.finishUsingItem(level(), this);
            if (result != used) setItemInHand(usedHand, result);
            stopUsingItem();
        }
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return isUsingItem() ? useItem : ItemStack.EMPTY; }

    public void releaseUsingItem() {
        if (isUsingItem()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }

    public void setLastHurtByMob(LivingEntity e) {
        lastHurtByMob = e;
        lastHurtByMobTimestamp = tickCount;
    }

    /**
     * Both sounds are null in this stub, while Minecraft's LivingEntity gives generic hurt and
     * death sounds.
     */
    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // In this stub no armor, absorption or invulnerability ticks reduce the damage. Minecraft
        // applies all three to a hit.
        if (isRemoved() || isDeadOrDying()) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        setHealth(health - Math.max(0, amount));
        hurtTime = 10;
        if (isDeadOrDying()) {
            playSound(getDeathSound(), 1f, 1f);
            die(source);
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        } else playSound(getHurtSound(source), 1f, 1f);
        return true;
    }

    public void die(DamageSource source) {
        if (dead || isRemoved()) return;
        // This stub discards the entity at once, while Minecraft keeps a dying mob for its death
        // animation before removing it.
        dead = true;
        if (level() instanceof ServerLevel sl) dropAllDeathLoot(sl, source);
        discard();
    }

    /**
     * Empty here, while Minecraft drops the loot table and experience.
     */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {}
}
