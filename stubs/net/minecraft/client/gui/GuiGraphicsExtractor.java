// Stand-in for Minecraft client (GuiGraphicsExtractor, records text and fill calls): not the real library.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
    private final int width, height;
    private final List<String> lines = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }

    public int guiHeight() { return height; }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        lines.add("fill " + x1 + "," + y1 + " " + x2 + "," + y2 + " #" + String.format("%08X", argb));
    }

    public void text(Font font, String text, int x, int y, int argb, boolean shadow) {
        lines.add("text " + x + "," + y + " #" + String.format("%08X", argb) + " " + text);
    }

    /** Recorded calls in order: "text x,y #ARGB string" and "fill x1,y1 x2,y2 #ARGB". */
    public List<String> lines() { return lines; }
}
