// Stand-in for Minecraft (byte buffer that knows the registries): not the real library.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {}
