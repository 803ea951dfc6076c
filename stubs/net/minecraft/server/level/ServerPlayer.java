// Stand-in for Minecraft (ServerPlayer: prints system messages with their tags, respawns in place): not the real library.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        connection = new ServerGamePacketListenerImpl(server, this);
    }

    @Override
    public ServerLevel level() { return (ServerLevel) super.level(); }

    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    /**
     * Prints the text and fires the client game-message event directly on the client thread,
     * unlike Minecraft, which sends a packet to the client.
     */
    public void sendSystemMessage(Component message, boolean overlay) {
        System.out.println((overlay ? "[actionbar] " : "[chat] ") + message.getString());
        Minecraft.getInstance().execute(() -> ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(message, overlay));
    }

    public void closeContainer() {
        if (tradingWith != null) tradingWith.setTradingPlayer(null);
        tradingWith = null;
    }

    @Override
    public void die(DamageSource source) {
        // Restores health, food, frost and effects on the same object, unlike Minecraft, which
        // respawns by creating a new player.
        super.die(source);
        server.getPlayerList().broadcastSystemMessage(source.getLocalizedDeathMessage(this), false);
        closeContainer();
        stopUsingItem();
        removeAllEffects();
        setTicksFrozen(0);
        foodData.setFoodLevel(20);
        foodData.setSaturation(5f);
        setHealth(getMaxHealth());
    }
}
