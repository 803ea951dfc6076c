// Stand-in for Minecraft's MapColor: not the real library.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor NONE = new MapColor(0, 0), STONE = new MapColor(11, 0x707070),
            PLANT = new MapColor(7, 0x007C00), SNOW = new MapColor(8, 0xFFFFFF), WATER = new MapColor(12, 0x4040FF),
            WOOD = new MapColor(13, 0x8F7748), ICE = new MapColor(5, 0xA0A0FF);
    public final int id, col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
