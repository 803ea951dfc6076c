// Stand-in for Minecraft client (EntityRenderState): not the real library.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
    public EntityType<?> entityType;
    public double x, y, z;
    public float ageInTicks;
    public boolean isInvisible;
}
