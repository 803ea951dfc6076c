// Stand-in for Minecraft (network packet): not the real library.
package net.minecraft.network.protocol;

public interface Packet<T> {}
