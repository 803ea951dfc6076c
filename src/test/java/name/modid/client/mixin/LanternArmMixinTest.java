/*
 * Drives the two first-person lantern handlers with hand-built render states. The anonymous
 * subclass overrides the arm invoker so that each draw is only recorded as "ARM swing". arm()
 * calls the off-hand arm handler, and only an off-hand lantern with no scoping and a visible
 * player must draw anything. The wrap handler is given a recording Operation to show that a
 * lantern's equip height is forced to 0 while a torch keeps the height passed in.
 */
package name.modid.client.mixin;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.vertex.PoseStack;
import name.modid.HardcoreWinter;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.renderer.FirstPersonHandsAndItemsRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.FirstPersonHandsAndItemsRenderState;
import net.minecraft.client.renderer.state.level.PlayerRenderState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Job 69: the mixin is not applied here, so its handlers are called as the host would.
class LanternArmMixinTest {
    final List<String> drawn = new ArrayList<>();
    /**
     * Overriding the invoker turns the draw into a record, so no renderer or collector is needed.
     */
    final ItemInHandRendererMixin mixin = new ItemInHandRendererMixin() {
        @Override
        void hardcoreWinter$invokeRenderPlayerArm(PoseStack pose, SubmitNodeCollector c, int light, float h,
                float swing, HumanoidArm arm, PlayerRenderState s) {
            drawn.add(arm + " " + swing);
        }
    };

    void arm(InteractionHand hand, ItemStack stack, PlayerRenderState s, boolean scoping) throws Exception {
        Method m = ItemInHandRendererMixin.class.getDeclaredMethod("hardcoreWinter$lanternOffHandArm",
                PlayerRenderState.class, FirstPersonHandsAndItemsRenderState.class, float.class, float.class,
                InteractionHand.class, float.class, ItemStack.class, float.class, PoseStack.class,
                SubmitNodeCollector.class, int.class, CallbackInfo.class);
        m.setAccessible(true);
        FirstPersonHandsAndItemsRenderState hs = new FirstPersonHandsAndItemsRenderState();
        hs.isScoping = scoping;
        PoseStack pose = new PoseStack();
        CallbackInfo ci = new CallbackInfo();
        // Every call uses equip height 0.4 and light 15, with a null collector that the override
        // never touches.
        m.invoke(mixin, s, hs, 0f, 0f, hand, 0f, stack, 0.4f, pose, null, 15, ci);
    }

    @Test
    void offHandLanternDrawsTheOtherArmAndNeverDips(@TempDir Path dir) throws Exception {
        // The game is started so the lantern item exists before an ItemStack of it is made.
        Launcher.start(dir);
        ItemStack lantern = new ItemStack(HardcoreWinter.HANDHELD_LANTERN);
        PlayerRenderState s = new PlayerRenderState();
        arm(InteractionHand.OFF_HAND, lantern, s, false);
        assertEquals(List.of("LEFT 0.0"), drawn);
        arm(InteractionHand.MAIN_HAND, lantern, s, false);
        arm(InteractionHand.OFF_HAND, new ItemStack(Items.TORCH), s, false);
        arm(InteractionHand.OFF_HAND, lantern, s, true);
        s.avatarRenderState.isInvisible = true;
        arm(InteractionHand.OFF_HAND, lantern, s, false);
        // Main hand, a torch, scoping and an invisible player each add nothing to the single draw
        // already made.
        assertEquals(1, drawn.size());

        Method wrap = ItemInHandRendererMixin.class.getDeclaredMethod("hardcoreWinter$lanternNoSwap",
                FirstPersonHandsAndItemsRenderer.class, PlayerRenderState.class,
                FirstPersonHandsAndItemsRenderState.class, float.class, float.class, InteractionHand.class,
                float.class, ItemStack.class, float.class, PoseStack.class, SubmitNodeCollector.class, int.class,
                Operation.class);
        wrap.setAccessible(true);
        List<Object> heights = new ArrayList<>();
        // args[8] is the equip-height float that follows the stack.
        Operation<Void> original = args -> { heights.add(args[8]); return null; };
        for (ItemStack st : new ItemStack[]{lantern, new ItemStack(Items.TORCH)})
            wrap.invoke(mixin, null, s, null, 0f, 0f, InteractionHand.OFF_HAND, 0f, st, 0.4f, null, null, 15, original);
        // The lantern is passed on at height 0; the torch keeps 0.4.
        assertEquals(List.of(0.0f, 0.4f), heights);
    }
}
