// Stand-in for Minecraft client (BoatRenderer): not the real library.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

public class BoatRenderer extends EntityRenderer<AbstractBoat, EntityRenderState> {
    /**
     * The model layer is ignored, and no boat model is built.
     */
    public BoatRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer) {
        super(context);
    }

    @Override
    public EntityRenderState createRenderState() { return new EntityRenderState(); }
}
