// Stand-in for Fabric API (what a biome selector sees of a biome): not the real library.
package net.fabricmc.fabric.api.biome.v1;

public interface BiomeSelectionContext {
    boolean canGenerateIn(net.minecraft.resources.Identifier dimension);
}
