// Stand-in for Minecraft (synched data value kind): not the real library.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {}
