/*
 * Draws a dialogue panel over the live world and sends the option the player clicks to the server.
 * On each frame, extractRenderState reads the options, speaker, note and transcript from
 * DoorDialogue, turns the camera toward the speaker, and rebuilds the hovered index and hitbox
 * list. mouseClicked then uses that per-frame state to pick an option and send an AskPayload.
 * Option ids 110, 111 and 100 end the conversation and close the screen, and closing or removal
 * reports back to DoorDialogue.
 */
package name.modid.client;

import java.util.ArrayList;
import java.util.List;

import name.modid.human.AskPayload;
import name.modid.human.DialoguePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/** The conversation with the door: no background, so the game keeps rendering underneath while
 *  the options and each one's percent are shown, and the camera eases toward the speaker. */
public class DialogueScreen extends Screen {

    /**
     * Screen rectangle of one drawn option row, recorded while drawing so a click can be mapped
     * back to its row index.
     */
    private record Hitbox(int x, int y, int w, int h, int optionIndex) {
    }

    private final List<Hitbox> hitboxes = new ArrayList<>();
    /**
     * Row under the mouse during the last drawn frame, or -1; mouseClicked prefers it over
     * scanning the hitboxes.
     */
    private int hovered = -1;
    private final long openedAt = System.currentTimeMillis();
    /**
     * Any click within 400 ms of construction is consumed without choosing an option.
     */
    private static final long CLICK_GUARD_MS = 400;

    public DialogueScreen() {
        super(Component.literal("Door"));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /** No dim, no blur: the world plays on beneath the text. */
    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        List<DialoguePayload.Option> opts = DoorDialogue.options();
        // With no options or no player, nothing is drawn and the camera is left alone.
        if (opts.isEmpty() || mc.player == null) {
            return;
        }
        easeCameraToSpeaker(mc);

        hitboxes.clear();
        hovered = -1;
        // Mercy mode is exactly two options whose first id is 110; it changes the top edge colour,
        // the note and the hint.
        boolean mercy = opts.size() == 2 && opts.get(0).id() == 110;
        // Only the first four options get rows and hitboxes, so any others can't be clicked.
        int rows = Math.min(opts.size(), 4);
        int panelW = Math.min(360, width - 40);
        int rowH = 16;
        int headerH = 30;
        // For example, three rows give 30 + 48 + 22 = 100 px, with the panel's bottom 44 px above
        // the screen's bottom edge.
        int panelH = headerH + rows * rowH + 22;
        int px = (width - panelW) / 2;
        int py = height - panelH - 44;

        // a thin translucent box with a colored top edge
        g.fill(px - 1, py - 1, px + panelW + 1, py + panelH + 1, 0xB0000000);
        g.fill(px, py, px + panelW, py + panelH, 0xD8121212);
        g.fill(px, py, px + panelW, py + 2, mercy ? 0xFFB04030 : 0xFF4A4A4A);

        int tx = px + 12;
        int ty = py + 10;
        Entity speaker = mc.level == null ? null : mc.level.getEntity(DoorDialogue.speakerId());
        String speakerName = speaker != null && speaker.getCustomName() != null
                ? speaker.getCustomName().getString() : "";
        if (!speakerName.isEmpty()) {
            g.text(font, speakerName, tx, ty, 0xFFF0F0F0, true);
        }
        String note = mercy ? "unarmed, on his knees" : DoorDialogue.observation();
        if (!note.isEmpty()) {
            g.text(font, note, tx, ty + 11, mercy ? 0xFFD08070 : 0xFF8A8A8A, true);
        }

        boolean speaking = DoorDialogue.speaking();
        int oy = py + headerH + 6;
        for (int i = 0; i < rows; i++) {
            DialoguePayload.Option o = opts.get(i);
            int rowY = oy + i * rowH;
            // The hover band spans rowY-3 to rowY+11, while the hitbox recorded below is 16 px
            // tall and reaches rowY+13.
            boolean over = mouseX >= px + 4 && mouseX <= px + panelW - 4
                    && mouseY >= rowY - 3 && mouseY <= rowY + rowH - 5;
            if (over) {
                hovered = i;
            }
            if (over) {
                g.fill(px + 4, rowY - 3, px + panelW - 4, rowY + rowH - 5, 0x50FFFFFF);
            }
            g.text(font, over ? "> " + o.text() : "  " + o.text(),
                    tx, rowY, over ? 0xFFFFE9A8 : 0xFFCFCFCF, true);
            // A percent is shown only below 100: 60 and up is green, 35 to 59 is yellow, and lower
            // is red, so 45% is yellow.
            if (o.percent() < 100) {
                String pct = o.percent() + "%";
                g.text(font, pct, px + panelW - 12 - font.width(pct), rowY,
                        o.percent() >= 60 ? 0xFF7FC77F : o.percent() >= 35 ? 0xFFC9BA6B : 0xFFC77F6B, true);
            }
            hitboxes.add(new Hitbox(px + 4, rowY - 3, panelW - 8, rowH, i));
        }

        String hint = mercy ? "esc to walk away" : (speaking ? "hes talking" : "esc to step back");
        g.text(font, hint, px + panelW - 12 - font.width(hint), py + panelH - 12, 0xFF6A6A6A, true);

        // the transcript floats above the box, older lines fading
        List<String> lines = DoorDialogue.transcript();
        // Lines stack upward, so the newest sits 10 px above the panel and older ones sit higher.
        int ly = py - 10 - lines.size() * 11;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // The newest line is opaque and each older one loses 0x26 of alpha, floored at 0x60;
            // with five lines the oldest gets 0xFF - 4*0x26 = 0x67.
            int alpha = Math.max(0x60, 0xFF - (lines.size() - 1 - i) * 0x26);
            // Lines opening with "<" plus the player's name and ">" are tinted blue as the
            // player's own.
            boolean mine = line.startsWith("<" + (mc.player == null ? "" : mc.player.getGameProfile().name()) + ">");
            g.text(font, line, tx, ly + i * 11, (alpha << 24) | (mine ? 0x8FA8D0 : 0xF2EADC), true);
        }
    }

    /** Smoothly turn the player's view toward the speaker. */
    private long lastEase = System.currentTimeMillis();

    private void easeCameraToSpeaker(Minecraft mc) {
        if (mc.player == null || mc.level == null) {
            return;
        }
        Entity speaker = mc.level.getEntity(DoorDialogue.speakerId());
        if (speaker == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // The step is capped at 0.1 s, so ease is at most 0.3; a 16 ms frame closes about 4.8% of
        // the remaining angle.
        float dt = Math.min(0.1f, (now - lastEase) / 1000f);
        lastEase = now;
        float ease = Math.min(1f, dt * 3.0f);
        double dx = speaker.getX() - mc.player.getX();
        double dy = speaker.getEyeY() - mc.player.getEyeY();
        double dz = speaker.getZ() - mc.player.getZ();
        double flat = Math.sqrt(dx * dx + dz * dz);
        // Subtracting 90 degrees turns the atan2 angle into the game's yaw, and pitch is negated
        // so looking up is negative.
        float wantYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float wantPitch = (float) -Math.toDegrees(Math.atan2(dy, flat));
        // Wrapping takes the short way round, so a 350 degree difference becomes -10.
        float yawDelta = Mth.wrapDegrees(wantYaw - mc.player.getYRot());
        mc.player.setYRot(mc.player.getYRot() + yawDelta * ease);
        mc.player.setXRot(mc.player.getXRot() + (wantPitch - mc.player.getXRot()) * ease);
        // Matching the previous rotation to the new one keeps frame interpolation from blending
        // back toward the old angle.
        mc.player.yRotO = mc.player.getYRot();
        mc.player.xRotO = mc.player.getXRot();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (System.currentTimeMillis() - openedAt < CLICK_GUARD_MS) {
            return true;
        }
        // Only left and right buttons choose options; others go to the base screen.
        if (event.button() != 0 && event.button() != 1) {
            return super.mouseClicked(event, doubleClick);
        }
        List<DialoguePayload.Option> opts = DoorDialogue.options();
        // The row index is checked against the current option count because the options may have
        // changed since the last frame.
        int index = hovered;
        if (index < 0) {
            for (Hitbox h : hitboxes) {
                if (event.x() >= h.x() && event.x() <= h.x() + h.w()
                        && event.y() >= h.y() && event.y() <= h.y() + h.h()) {
                    index = h.optionIndex();
                    break;
                }
            }
        }
        if (index >= 0 && index < opts.size()) {
            int id = opts.get(index).id();
            ClientPlayNetworking.send(new AskPayload(DoorDialogue.speakerId(), id));
            // The choice is sent first; ids 110 and 111 end in mercy, 100 ends normally, and any
            // other id leaves the screen open.
            if (id == 110 || id == 111) {
                DoorDialogue.concludeMercy();
                onClose();
            } else if (id == 100) {
                DoorDialogue.conclude();
                onClose();
            }
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    /** Closing the screen dismisses the dialogue. */
    @Override
    public void onClose() {
        // Every close dismisses the dialogue, including closes right after conclude or
        // concludeMercy.
        DoorDialogue.dismiss();
        super.onClose();
    }

    /** When the screen is removed, the dialogue forgets it. */
    @Override
    public void removed() {
        // Passes this instance so DoorDialogue can drop its reference to this screen.
        DoorDialogue.forget(this);
        super.removed();
    }
}
