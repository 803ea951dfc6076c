// Stand-in for Minecraft (tab-list entry removal packet): not the real library.
package net.minecraft.network.protocol.game;

public record ClientboundPlayerInfoRemovePacket(java.util.List<java.util.UUID> profileIds) implements net.minecraft.network.protocol.Packet<Object> {}
