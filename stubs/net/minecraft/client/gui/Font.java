// Stand-in for Minecraft client (Font, fixed 6 px a character): not the real library.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) { return text.length() * 6; }
}
