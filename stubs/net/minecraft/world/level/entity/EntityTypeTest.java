// Stand-in for Minecraft's EntityTypeTest (a typed entity filter; EntityType is one): not the real library.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    T tryCast(B entity);
}
