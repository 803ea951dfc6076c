// Stand-in for Minecraft (EntitySpawnReason): not the real library.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, CHUNK_GENERATION, SPAWNER, STRUCTURE, BREEDING, MOB_SUMMONED, EVENT, TRIGGERED, SPAWN_ITEM_USE, COMMAND, LOAD
}
