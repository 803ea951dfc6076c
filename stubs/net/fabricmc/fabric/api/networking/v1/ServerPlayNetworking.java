// Stand-in for Fabric API (server side of play networking, delivered in-process): not the real library.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();
    // runs the client's receiver for a decoded clientbound payload (on the client queue); set by ClientPlayNetworking
    public static volatile Consumer<CustomPacketPayload> clientReceiver = p -> {};

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }
    /**
     * The player argument is ignored: the payload always reaches the one in-process client, while
     * Fabric API sends it on that player's connection.
     */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload copy = PayloadTypeRegistry.clientboundPlay().roundTrip(payload);
        Minecraft.getInstance().execute(() -> clientReceiver.accept(copy));
    }
    // ClientPlayNetworking.send lands here: decoded, the receiver runs on the server's queue
    @SuppressWarnings("unchecked")
    public static void receive(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload copy = PayloadTypeRegistry.serverboundPlay().roundTrip(payload);
        var h = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(copy.type().id());
        MinecraftServer server = player.level().getServer();
        if (h != null) server.execute(() -> h.receive(copy, new Context(server, player)));
    }

    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(MinecraftServer server, ServerPlayer player) {}
}
