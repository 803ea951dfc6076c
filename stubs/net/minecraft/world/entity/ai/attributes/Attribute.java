// Stand-in for Minecraft (Attribute): not the real library.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String id, double defaultValue, double min, double max) {
    public double sanitizeValue(double v) { return Math.clamp(v, min, max); }
}
