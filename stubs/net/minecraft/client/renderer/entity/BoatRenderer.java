// Stand-in for Minecraft client (BoatRenderer): not the real library.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.object.boat.BoatModel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

public class BoatRenderer extends EntityRenderer<AbstractBoat, EntityRenderState> {
    private final BoatModel model;
    private final Identifier texture;

    public BoatRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer) {
        super(context);
        shadowRadius = 0.8f;
        model = new BoatModel(context.bakeLayer(layer));
        Identifier id = layer.model();
        texture = Identifier.fromNamespaceAndPath(id.getNamespace(), "textures/entity/" + id.getPath() + ".png");
    }

    public BoatModel getModel() { return model; }

    public Identifier getTextureLocation() { return texture; }

    @Override
    public EntityRenderState createRenderState() { return new EntityRenderState(); }
}
