/*
 * A non-pausing screen that draws no background, only a bottom panel, so the world stays in view.
 * tick counts down the given ticks and closes at zero or when the entity with the given id is
 * missing or removed. Until then it eases the player's yaw toward that entity. extractRenderState
 * shows the entity's custom name, or "he", and the seconds left.
 */
package name.modid.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/** Watching the stranger walk off: a countdown in the dialogue's style that closes at zero or when he is gone. */
public class DepartureScreen extends Screen {
    private final int entityId;
    private int ticksLeft;

    public DepartureScreen(int entityId, int ticks) {
        super(Component.literal("Departure"));
        this.entityId = entityId;
        this.ticksLeft = ticks;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void tick() {
        Minecraft mc = Minecraft.getInstance();
        Entity him = mc.level == null ? null : mc.level.getEntity(entityId);
        // Decrements before the check, so a screen opened with 1 tick closes on its first tick.
        if (--ticksLeft <= 0 || him == null || him.isRemoved()) {
            onClose();
            return;
        }
        // Keep the view on him as he goes.
        if (mc.player != null) {
            double dx = him.getX() - mc.player.getX(), dz = him.getZ() - mc.player.getZ();
            // atan2 gives the heading from +X. Subtracting 90 turns it into Minecraft yaw, where 0
            // faces +Z. For example, a target due +Z gives atan2(1, 0) = 90, so yaw is 0.
            float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
            // Each tick turns a fifth of the remaining angle, wrapped to -180..180 so the turn
            // takes the short way round.
            mc.player.setYRot(mc.player.getYRot() + Mth.wrapDegrees(yaw - mc.player.getYRot()) * 0.2f);
            // Setting the previous-tick yaw too keeps frame interpolation from swinging the view
            // back.
            mc.player.yRotO = mc.player.getYRot();
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        Entity him = mc.level == null ? null : mc.level.getEntity(entityId);
        String name = him != null && him.getCustomName() != null ? him.getCustomName().getString() : "he";
        String line = name + " walks off into the snow";
        // Rounds up to whole seconds: 21 ticks show "2s" and 20 show "1s".
        String count = (ticksLeft + 19) / 20 + "s";
        int panelW = Math.min(360, width - 40);
        int px = (width - panelW) / 2;
        int py = height - 70;
        // The panel is drawn in three fills: a translucent border one pixel out, the dark body,
        // then a two-pixel top stripe.
        g.fill(px - 1, py - 1, px + panelW + 1, py + 27, 0xB0000000);
        g.fill(px, py, px + panelW, py + 26, 0xD8121212);
        g.fill(px, py, px + panelW, py + 2, 0xFF4A4A4A);
        g.text(font, line, px + 12, py + 10, 0xFFCFCFCF, true);
        g.text(font, count, px + panelW - 12 - font.width(count), py + 10, 0xFF8A8A8A, true);
    }
}
