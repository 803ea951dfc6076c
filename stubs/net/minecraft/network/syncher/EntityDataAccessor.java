// Stand-in for Minecraft (key of a synched entity value): not the real library.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {}
