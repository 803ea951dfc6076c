// Stand-in for Minecraft's ServerGamePacketListenerImpl (a player's connection; packets shown as their text): not the real library.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() { return player; }

    // The extra tab-list entries (profile id -> name) this client has been sent through player-info packets.
    public final java.util.Map<java.util.UUID, String> tabList = new java.util.LinkedHashMap<>();

    // Other packets have no client here to show them.
    public void send(Packet<?> packet) {
        if (packet instanceof ClientboundSetActionBarTextPacket(var text)) player.sendSystemMessage(text, true);
        else if (packet instanceof ClientboundSetTitleTextPacket(var text)) System.out.println("[title] " + text.getString());
        else if (packet instanceof net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket(var actions, var entries)
                && actions.contains(net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER))
            entries.forEach(e -> tabList.put(e.profileId(), e.profile().name()));
        else if (packet instanceof net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket(var ids)) ids.forEach(tabList::remove);
    }
}
