// Stand-in for Minecraft's PlacedFeature (a configured feature with placement; a key type here): not the real library.
package net.minecraft.world.level.levelgen.placement;

public final class PlacedFeature {
    private PlacedFeature() {}
}
