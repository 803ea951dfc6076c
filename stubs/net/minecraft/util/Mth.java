// Stand-in for Minecraft (math helpers): not the real library.
package net.minecraft.util;

public final class Mth {
    public static int floor(double v) { return (int) Math.floor(v); }
    public static float sin(float v) { return (float) Math.sin(v); }
    public static float lerp(float t, float a, float b) { return a + t * (b - a); }
    public static float wrapDegrees(float deg) {
        float d = deg % 360f;
        return d >= 180f ? d - 360f : d < -180f ? d + 360f : d;
    }
}
