/*
 * Adds two placed features from the mod's namespace to every overworld biome, each at its own
 * generation step, through the Fabric biome-modification API.
 */
package name.modid;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;

// Puts the two oases into overworld generation; their placement is data:
// data/hardcore-winter/worldgen/placed_feature/{oasis,surface_oasis}.json.
public final class CaveBiomes {
    private CaveBiomes() {}

    public static void register() {
        // The underground oasis runs at the underground-decoration step, while the surface oasis
        // runs at the earlier local-modifications step.
        add("oasis", GenerationStep.Decoration.UNDERGROUND_DECORATION);
        add("surface_oasis", GenerationStep.Decoration.LOCAL_MODIFICATIONS);
    }

    /**
     * Builds the placed-feature registry key from the mod id and the name. Only the key is passed,
     * so the feature itself is looked up from data when the world generates.
     */
    private static void add(String name, GenerationStep.Decoration step) {
        BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(), step, ResourceKey.create(
                Registries.PLACED_FEATURE, Identifier.fromNamespaceAndPath(HardcoreWinter.MOD_ID, name)));
    }
}
