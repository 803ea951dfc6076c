// Stand-in for Minecraft client (SkyRenderState): not the real library.
package net.minecraft.client.renderer.state.level;

public class SkyRenderState {
    public int skyColor;
    public float starBrightness, rainBrightness;
}
