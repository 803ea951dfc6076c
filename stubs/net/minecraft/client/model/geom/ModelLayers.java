// Stand-in for Minecraft client (ModelLayers, the vanilla layers a plain renderer bakes): not the real library.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation PLAYER = main("player");

    private static final Supplier<LayerDefinition> HUMANOID =
        () -> LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0f), 64, 64);
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> VANILLA = Map.of(PLAYER, HUMANOID);

    private ModelLayers() {}

    private static ModelLayerLocation main(String path) {
        return new ModelLayerLocation(Identifier.withDefaultNamespace(path), "main");
    }

    /** The vanilla definition of a layer, or null. */
    public static LayerDefinition vanilla(ModelLayerLocation layer) {
        Supplier<LayerDefinition> s = VANILLA.get(layer);
        return s == null ? null : s.get();
    }
}
