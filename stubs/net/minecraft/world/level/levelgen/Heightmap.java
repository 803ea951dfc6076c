// Stand-in for Minecraft's Heightmap (column top kinds): not the real library.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    // Slot 3 is the stand-in's sky map: the top block that stops skylight.
    public static final int SKY = 3;

    private Heightmap() {}

    public static boolean test(int slot, BlockState s) {
        return switch (slot) {
            case 0 -> !s.isAir();
            case 1 -> s.blocksMotion();
            case 2 -> s.blocksMotion() && !s.isLeaves();
            default -> !s.propagatesSkylightDown();
        };
    }

    public enum Types {
        WORLD_SURFACE_WG(0), WORLD_SURFACE(0), OCEAN_FLOOR_WG(1), OCEAN_FLOOR(1), MOTION_BLOCKING(1), MOTION_BLOCKING_NO_LEAVES(2);

        public final int slot;

        Types(int slot) { this.slot = slot; }
    }
}
