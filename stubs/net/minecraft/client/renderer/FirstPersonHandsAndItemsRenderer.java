// Stand-in for Minecraft client (FirstPersonHandsAndItemsRenderer, mixin target only): not the real library.
package net.minecraft.client.renderer;

public class FirstPersonHandsAndItemsRenderer {
}
