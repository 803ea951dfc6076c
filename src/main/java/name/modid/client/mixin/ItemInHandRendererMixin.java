/*
 * Adjusts first-person rendering of the handheld lantern through two hooks on the hands-and-items
 * renderer. For every call to submitArmWithItem made from submitHandsWithItems, the wrapper passes
 * an arm-height value of zero when the stack is the lantern, in either hand. The head injection
 * then reaches the call with that zeroed value. For an off-hand lantern, it either cancels the
 * whole hand when a known arm-rendering mod is loaded, or draws the bare arm through the invoker
 * and lets vanilla draw the lantern on top. The mod check runs once, when the class initializes.
 */
package name.modid.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.PoseStack;

import name.modid.HardcoreWinter;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Draws the player's off-hand arm under a held lantern and keeps the lantern
// from playing the equip swap animation.
@Mixin(FirstPersonHandsAndItemsRenderer.class)
public abstract class ItemInHandRendererMixin {
    // Mods that take over first-person arm rendering. When any is loaded the
    // off-hand lantern branch is cancelled instead of drawing our own arm.
    private static final boolean HARDCORE_WINTER$ARM_MOD_PRESENT = isAnyArmModLoaded();

    /**
     * Queries FabricLoader for each id in the fixed list and stops at the first one that is
     * loaded.
     */
    private static boolean isAnyArmModLoaded() {
        for (String id : new String[]{
            "punchy", "firstperson", "firstpersonmodel",
            "notenoughanimations", "betteranimationscollection",
            "physicsmod",
        }) {
            if (FabricLoader.getInstance().isModLoaded(id))
                return true;
        }
        // Reached only when none of the six ids is loaded.
        return false;
    }

    /**
     * Mixin generates the body, which calls the target's renderPlayerArm with these arguments in
     * the same order.
     */
    @Invoker("renderPlayerArm")
    abstract void hardcoreWinter$invokeRenderPlayerArm(PoseStack pose,
                                SubmitNodeCollector collector,
                                int light,
                                float inverseArmHeight,
                                float swingProgress,
                                HumanoidArm arm,
                                PlayerRenderState playerState);
    /**
     * Runs before vanilla draws each hand. When the call comes from submitHandsWithItems, a
     * lantern's inverseArmHeight already arrives as zero from the wrapper below.
     */
    @Inject(
        method = "submitArmWithItem",
        at = @At("HEAD"), cancellable = true
    )
    private void hardcoreWinter$lanternOffHandArm(final PlayerRenderState playerState,
                                                  final FirstPersonHandsAndItemsRenderState handsState,
                                                  final float frameInterp, final float xRot, final InteractionHand hand,
                                                  final float attack, final ItemStack stack, final float inverseArmHeight,
                                                  final PoseStack pose, final SubmitNodeCollector collector,
                                                  final int light, final CallbackInfo ci
    ) {
        // A main-hand lantern is left entirely to vanilla, apart from the zeroed height.
        if (hand != InteractionHand.OFF_HAND)
            return;
        if (!stack.is(HardcoreWinter.HANDHELD_LANTERN))
            return;
        // Invisible players and scoping keep the unmodified vanilla path, so no extra arm is
        // drawn.
        if (playerState.avatarRenderState.isInvisible || handsState.isScoping)
            return;

        // Another mod renders the arm: skip this hand entirely. Otherwise draw
        // the plain arm and let vanilla render the lantern as usual.
        if (HARDCORE_WINTER$ARM_MOD_PRESENT) {
            // Cancelling skips the rest of the method, so vanilla draws neither the arm nor the
            // lantern for this hand.
            ci.cancel();
            return;
        }
        // The off hand sits opposite the main arm: for a right-handed player this gives LEFT.
        HumanoidArm arm = playerState.avatarRenderState.mainArm.getOpposite();
        // The push/pop pair discards the arm's transforms, so the lantern is drawn from the
        // unchanged pose.
        pose.pushPose();
        hardcoreWinter$invokeRenderPlayerArm(pose, collector, light, inverseArmHeight,
            /* swingProgress */ 0.0f, arm, playerState);
        pose.popPose();
    }

    // Zero the arm-height offset for a held lantern so it never dips out of
    // view when the held item changes.
    @WrapOperation(
        method = "submitHandsWithItems",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/FirstPersonHandsAndItemsRenderer;submitArmWithItem(Lnet/minecraft/client/renderer/state/level/PlayerRenderState;Lnet/minecraft/client/renderer/state/level/FirstPersonHandsAndItemsRenderState;FFLnet/minecraft/world/InteractionHand;FLnet/minecraft/world/item/ItemStack;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;I)V"
        )
    )
    private void hardcoreWinter$lanternNoSwap(
        final FirstPersonHandsAndItemsRenderer self,
        final PlayerRenderState playerState, final FirstPersonHandsAndItemsRenderState handsState,
        final float frameInterp, final float xRot, final InteractionHand hand, final float attack,
        final ItemStack stack, final float inverseArmHeight, final PoseStack pose,
        final SubmitNodeCollector collector, final int light,
        final Operation<Void> original
    ) {
        float swing = inverseArmHeight;
        // For example, an inverseArmHeight of 0.6 during an item switch becomes 0 for the lantern;
        // every other argument passes through unchanged.
        if (stack.is(HardcoreWinter.HANDHELD_LANTERN))
            swing = 0.0f;
        original.call(self, playerState, handsState, frameInterp, xRot, hand, attack,
            stack, swing, pose, collector, light);
    }

}
