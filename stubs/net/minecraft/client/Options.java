// Stand-in for Minecraft client (Options): not the real library.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
