/*
 * Renders a HumanEntity on the vanilla player model, picking its texture each frame from a skin
 * name that the entity carries. createRenderState makes the state, extractRenderState copies the
 * entity's skin into it, and getTextureLocation turns that name into a texture path.
 */
package name.modid.client;

import name.modid.HardcoreWinter;
import name.modid.human.HumanEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

/** Draws the stranger on the player model with the skin his identity rolled. */
public class HumanRenderer extends HumanoidMobRenderer<HumanEntity, HumanRenderer.State, HumanoidModel<HumanRenderer.State>> {
    public static class State extends HumanoidRenderState {
        /**
         * This default holds until extractRenderState copies the entity's own skin in. It names a
         * file under textures/entity/human/.
         */
        public String skin = "auger-m";
    }

    public HumanRenderer(EntityRendererProvider.Context context) {
        // The player layer is baked into a humanoid model, and 0.5f is the shadow radius.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.5f);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(HumanEntity entity, State state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.skin = entity.getSkin();
    }

    @Override
    public Identifier getTextureLocation(State state) {
        // For example, the skin "auger-m" resolves to textures/entity/human/auger-m.png in the
        // mod's namespace.
        return Identifier.fromNamespaceAndPath(HardcoreWinter.MOD_ID, "textures/entity/human/" + state.skin + ".png");
    }
}
