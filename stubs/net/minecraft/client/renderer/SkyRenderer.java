// Stand-in for Minecraft client (SkyRenderer, mixin target only): not the real library.
package net.minecraft.client.renderer;

public class SkyRenderer {
}
