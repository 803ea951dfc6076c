// Stand-in for Fabric API (sends payloads to the other side): not the real library.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
    void sendPacket(net.minecraft.network.protocol.common.custom.CustomPacketPayload payload);
}
