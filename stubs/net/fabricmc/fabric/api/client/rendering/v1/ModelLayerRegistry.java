// Stand-in for Fabric API (ModelLayerRegistry: layers kept): not the real library.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class ModelLayerRegistry {
    private static final Map<ModelLayerLocation, TexturedLayerDefinitionProvider> LAYERS = new LinkedHashMap<>();

    private ModelLayerRegistry() {}

    public static void registerModelLayer(ModelLayerLocation layer, TexturedLayerDefinitionProvider provider) {
        LAYERS.put(layer, provider);
    }

    /**
     * all() is not in Fabric's API; it returns the registry's own map.
     */
    public static Map<ModelLayerLocation, TexturedLayerDefinitionProvider> all() { return LAYERS; }

    @FunctionalInterface
    public interface TexturedLayerDefinitionProvider {
        LayerDefinition createLayerDefinition();
    }
}
