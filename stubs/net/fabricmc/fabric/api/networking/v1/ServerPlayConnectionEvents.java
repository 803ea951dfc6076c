// Stand-in for Fabric API (player join event): not the real library.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayConnectionEvents {
    /**
     * Only JOIN exists here; Fabric API also has INIT and DISCONNECT.
     */
    public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class,
            ls -> (h, p, s) -> { for (var l : ls) l.onPlayReady(h, p, s); });

    public interface Join { void onPlayReady(ServerGamePacketListenerImpl handler, PacketSender sender, MinecraftServer server); }
}
