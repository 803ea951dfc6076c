// Stand-in for Minecraft client (AvatarRenderState): not the real library.
package net.minecraft.client.renderer.state.level;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class AvatarRenderState extends HumanoidRenderState {
}
