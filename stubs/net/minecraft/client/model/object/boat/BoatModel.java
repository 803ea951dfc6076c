// Stand-in for Minecraft client (BoatModel): not the real library.
package net.minecraft.client.model.object.boat;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class BoatModel extends EntityModel<EntityRenderState> {
    private static final float PI = (float) Math.PI;

    public BoatModel(ModelPart root) { super(root); }

    public static LayerDefinition createBoatModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition r = mesh.getRoot();
        r.addOrReplaceChild("bottom", CubeListBuilder.create().texOffs(0, 0).addBox(-14, -9, -3, 28, 16, 3),
            PartPose.offsetAndRotation(0, 3, 1, PI / 2, 0, 0));
        r.addOrReplaceChild("back", CubeListBuilder.create().texOffs(0, 19).addBox(-13, -7, -1, 18, 6, 2),
            PartPose.offsetAndRotation(-15, 4, 4, 0, PI * 1.5f, 0));
        r.addOrReplaceChild("front", CubeListBuilder.create().texOffs(0, 27).addBox(-8, -7, -1, 16, 6, 2),
            PartPose.offsetAndRotation(15, 4, 0, 0, PI / 2, 0));
        r.addOrReplaceChild("right", CubeListBuilder.create().texOffs(0, 35).addBox(-14, -7, -1, 28, 6, 2),
            PartPose.offsetAndRotation(0, 4, -9, 0, PI, 0));
        r.addOrReplaceChild("left", CubeListBuilder.create().texOffs(0, 43).addBox(-14, -7, -1, 28, 6, 2),
            PartPose.offset(0, 4, 9));
        for (int side = -1; side <= 1; side += 2) {
            r.addOrReplaceChild(side < 0 ? "right_paddle" : "left_paddle",
                CubeListBuilder.create().texOffs(62, side < 0 ? 20 : 0).addBox(-1, 0, -5, 2, 2, 18).addBox(-1.001f, -3, 8, 1, 6, 7),
                PartPose.offsetAndRotation(3, -5, 9 * side, 0, 0, PI / 16));
        }
        return LayerDefinition.create(mesh, 128, 64);
    }
}
