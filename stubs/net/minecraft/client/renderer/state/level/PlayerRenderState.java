// Stand-in for Minecraft client (PlayerRenderState): not the real library.
package net.minecraft.client.renderer.state.level;

public class PlayerRenderState {
    public AvatarRenderState avatarRenderState = new AvatarRenderState();
}
