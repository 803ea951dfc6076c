// Stand-in for Fabric API (FabricSpriteSet): not the real library.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.client.particle.SpriteSet;

public interface FabricSpriteSet extends SpriteSet {
}
