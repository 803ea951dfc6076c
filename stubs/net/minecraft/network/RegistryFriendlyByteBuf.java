// Stand-in for Minecraft (byte buffer that knows the registries): not the real library.
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }
}
