// Stand-in for Minecraft client (SpriteSet, no sprites here): not the real library.
package net.minecraft.client.particle;

/**
 * No methods here; Minecraft's SpriteSet picks sprites by age or at random.
 */
public interface SpriteSet {
}
