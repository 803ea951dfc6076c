// Stand-in for Minecraft client (EntityModel): not the real library.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public abstract class EntityModel<S extends EntityRenderState> {
    /**
     * The root part is dropped here; Minecraft's EntityModel keeps it as the model's root.
     */
    protected EntityModel(ModelPart root) {}
}
