// Stand-in for Fabric API (biome modifications, recorded for the launcher and tests): not the real library.
package net.fabricmc.fabric.api.biome.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Each call is only recorded in the public lists, which Fabric API does not have, and nothing is
 * applied to any biome here.
 */
public final class BiomeModifications {
    public static final List<Spawn> SPAWNS = new CopyOnWriteArrayList<>();
    public static final List<Feature> FEATURES = new CopyOnWriteArrayList<>();

    private BiomeModifications() {}

    public static void addSpawn(Predicate<BiomeSelectionContext> selector, MobCategory category, EntityType<?> type,
            int weight, int minGroup, int maxGroup) {
        SPAWNS.add(new Spawn(selector, category, type, weight, minGroup, maxGroup));
    }

    public static void addFeature(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step,
            ResourceKey<PlacedFeature> feature) {
        FEATURES.add(new Feature(selector, step, feature));
    }

    public record Spawn(Predicate<BiomeSelectionContext> selector, MobCategory category, EntityType<?> type,
            int weight, int minGroup, int maxGroup) {
    }

    public record Feature(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step,
            ResourceKey<PlacedFeature> feature) {
    }
}
