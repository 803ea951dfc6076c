// Stand-in for Minecraft (MobCategory): not the real library.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AXOLOTLS, MISC
}
