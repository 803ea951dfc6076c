// Stand-in for Minecraft client (Camera, a type only): not the real library.
package net.minecraft.client;

public class Camera {
}
