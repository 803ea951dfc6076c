// Stand-in for Minecraft's Fluid (empty, water, lava): not the real library.
package net.minecraft.world.level.material;

public final class Fluid {
    public static final Fluid EMPTY = new Fluid("empty"), WATER = new Fluid("water"), LAVA = new Fluid("lava");
    private final String name;

    private Fluid(String name) { this.name = name; }

    public String name() { return name; }

    @Override
    public String toString() { return "minecraft:" + name; }
}
