// Stand-in for Minecraft (packed ARGB colour helpers): not the real library.
package net.minecraft.util;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class ARGB {
    private ARGB() {}
    public static int alpha(int c) { return c >>> 24; }
    public static int red(int c) { return c >> 16 & 255; }
    public static int green(int c) { return c >> 8 & 255; }
    public static int blue(int c) { return c & 255; }
    public static int color(int a, int r, int g, int b) { return (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | b & 255; }
    public static Vector3f vector3fFromRGB24(int rgb) { return new Vector3f(red(rgb) / 255f, green(rgb) / 255f, blue(rgb) / 255f); }
    // lerps the colour's RGB toward the 0..1 vector, keeping its alpha
    public static int srgbLerp(float t, int from, Vector3fc to) {
        return color(alpha(from), Math.round(Mth.lerp(t, red(from), to.x() * 255f)),
                Math.round(Mth.lerp(t, green(from), to.y() * 255f)), Math.round(Mth.lerp(t, blue(from), to.z() * 255f)));
    }
}
