// Stand-in for Minecraft client (LocalPlayer: mirrors the integrated server's player): not the real library.
package net.minecraft.client.player;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

/**
 * Reads an integrated server player directly, where Minecraft's LocalPlayer gets its state over
 * the network.
 */
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    private final ServerPlayer server;
    private float sentYRot, sentXRot;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.getGameProfile());
        this.server = server;
        mirror();
        tickCount = 0;
    }

    /** Once a client tick: a turn made on the client goes to the server (a move packet), the rest comes back. */
    public void mirror() {
        if (getYRot() != sentYRot || getXRot() != sentXRot) {
            server.setYRot(getYRot());
            server.setXRot(getXRot());
        }
        tickCount++;
        yRotO = getYRot();
        xRotO = getXRot();
        setPos(server.getX(), server.getY(), server.getZ());
        setYRot(sentYRot = server.getYRot());
        setXRot(sentXRot = server.getXRot());
        yBodyRot = server.yBodyRot;
        yHeadRot = server.yHeadRot;
        isInPowderSnow = server.isInPowderSnow;
        setTicksFrozen(server.getTicksFrozen());
    }

    /**
     * Identity, health, inventory, effects and game mode read the server player live, where
     * Minecraft's client keeps its own state that packets update.
     */
    @Override public int getId() { return server.getId(); }
    @Override public UUID getUUID() { return server.getUUID(); }
    @Override public float getHealth() { return server.getHealth(); }
    @Override public Inventory getInventory() { return server.getInventory(); }
    @Override public Abilities getAbilities() { return server.getAbilities(); }
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return server.getItemBySlot(slot); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { server.setItemSlot(slot, stack); }
    @Override public boolean isUsingItem() { return server.isUsingItem(); }
    @Override public ItemStack getUseItem() { return server.getUseItem(); }
    @Override public boolean hasEffect(Holder<MobEffect> effect) { return server.hasEffect(effect); }
    @Override public MobEffectInstance getEffect(Holder<MobEffect> effect) { return server.getEffect(effect); }
    @Override public Collection<MobEffectInstance> getActiveEffects() { return server.getActiveEffects(); }
    @Override public GameType gameMode() { return server.gameMode(); }
    @Override public boolean isCreative() { return server.isCreative(); }
    @Override public boolean isSpectator() { return server.isSpectator(); }
}
