// Stand-in for Minecraft's MapColor: not the real library.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor PLANT = new MapColor(), SNOW = new MapColor(), WATER = new MapColor(),
            WOOD = new MapColor(), ICE = new MapColor();

    private MapColor() {}
}
