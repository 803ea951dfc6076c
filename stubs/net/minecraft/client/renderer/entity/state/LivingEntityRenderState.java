// Stand-in for Minecraft client (LivingEntityRenderState): not the real library.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {}
