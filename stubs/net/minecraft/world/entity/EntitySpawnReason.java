// Stand-in for Minecraft (EntitySpawnReason): not the real library.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, SPAWN_ITEM_USE, COMMAND
}
