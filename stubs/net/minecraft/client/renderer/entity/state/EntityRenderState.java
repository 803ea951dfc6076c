// Stand-in for Minecraft client (EntityRenderState): not the real library.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public boolean isInvisible;
}
