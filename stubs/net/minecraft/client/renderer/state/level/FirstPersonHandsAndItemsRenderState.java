// Stand-in for Minecraft client (FirstPersonHandsAndItemsRenderState): not the real library.
package net.minecraft.client.renderer.state.level;

public class FirstPersonHandsAndItemsRenderState {
    public boolean isScoping;
}
