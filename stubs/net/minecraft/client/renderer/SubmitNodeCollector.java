// Stand-in for Minecraft client (SubmitNodeCollector, a type only): not the real library.
package net.minecraft.client.renderer;

public interface SubmitNodeCollector {
}
