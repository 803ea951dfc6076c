// Stand-in for Minecraft client (EntityRendererProvider): not the real library.
package net.minecraft.client.renderer.entity;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    /**
     * Offers only layer baking, without Minecraft's other accessors such as the model set.
     */
    class Context {
        /** Bakes a layer registered through ModelLayerRegistry, else a vanilla one. */
        public ModelPart bakeLayer(ModelLayerLocation layer) {
            ModelLayerRegistry.TexturedLayerDefinitionProvider p = ModelLayerRegistry.all().get(layer);
            LayerDefinition def = p != null ? p.createLayerDefinition() : ModelLayers.vanilla(layer);
            if (def == null) throw new IllegalArgumentException("No model for layer " + layer);
            return def.bakeRoot();
        }
    }
}
