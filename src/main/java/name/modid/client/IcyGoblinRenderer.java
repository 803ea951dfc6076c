/*
 * Renders an IcyGoblinEntity by baking IcyGoblinModel from its layer and skinning every goblin
 * with one fixed texture. It uses the plain humanoid render state, so nothing specific to one
 * goblin reaches the texture choice.
 */
package name.modid.client;

import name.modid.HardcoreWinter;
import name.modid.IcyGoblinEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

public class IcyGoblinRenderer extends HumanoidMobRenderer<IcyGoblinEntity, HumanoidRenderState, IcyGoblinModel> {
    private static final Identifier TEXTURE =
            Identifier.fromNamespaceAndPath(HardcoreWinter.MOD_ID, "textures/entity/icy_goblin.png");

    public IcyGoblinRenderer(EntityRendererProvider.Context context) {
        // Bakes the layer registered under IcyGoblinModel.LAYER; the 0.5f is the shadow radius.
        super(context, new IcyGoblinModel(context.bakeLayer(IcyGoblinModel.LAYER)), 0.5f);
    }

    @Override
    public HumanoidRenderState createRenderState() {
        return new HumanoidRenderState();
    }

    @Override
    public Identifier getTextureLocation(HumanoidRenderState state) {
        return TEXTURE;
    }
}
