/*
 * Defines the goblin's model as the plain humanoid mesh with no extra parts, registered under its
 * own layer location. createBodyLayer supplies the geometry for LAYER, and the constructor wraps
 * the root that the renderer bakes from it.
 */
package name.modid.client;

import name.modid.HardcoreWinter;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

/** The goblin is drawn on the humanoid body; its look lives in the texture. */
public class IcyGoblinModel extends HumanoidModel<HumanoidRenderState> {
    /**
     * The renderer bakes from this layer key, so the definition from createBodyLayer has to be
     * registered under it.
     */
    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(Identifier.fromNamespaceAndPath(HardcoreWinter.MOD_ID, "icy_goblin"), "main");

    public IcyGoblinModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        // Uses the standard humanoid mesh with no inflation and no Y offset, on a 64 by 64 texture
        // sheet.
        return LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0f), 64, 64);
    }
}
