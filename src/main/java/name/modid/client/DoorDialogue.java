package name.modid.client;

import java.util.ArrayList;
import java.util.List;

import name.modid.human.DialoguePayload;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

/** Client state of the conversation at the door, pushed by the server; it opens and closes DialogueScreen. */
public final class DoorDialogue {
    /** The screen opens only while the speaker is this close. */
    private static final double REACH_SQ = 8 * 8;
    private static final int TRANSCRIPT_LINES = 6;

    private static int speakerId = -1;
    private static String observation = "";
    private static boolean speaking;
    private static List<DialoguePayload.Option> options = List.of();
    /** Recent "<name> text" chat lines; transcript() keeps the speaker's and the player's. */
    private static final List<String> heard = new ArrayList<>();
    /** The player closed the screen: it stays shut until the stranger says more or he walks off and comes back. */
    private static boolean steppedBack;
    private static DialogueScreen screen;
    /** After "come in" his door menu stays shut (only begging reopens it); after mercy, all of it. */
    private static int concludedId = -1;
    private static boolean concludedAll;

    private DoorDialogue() {
    }

    public static void setOptions(int entityId, String obs, boolean isSpeaking, List<DialoguePayload.Option> opts) {
        if (entityId == concludedId && !opts.isEmpty() && (concludedAll || opts.get(0).id() != 110)) return;
        steppedBack = false;
        speakerId = entityId;
        observation = obs == null ? "" : obs;
        speaking = isSpeaking;
        options = List.copyOf(opts);
    }

    public static void record(String line) {
        if (!line.startsWith("<")) return;
        heard.add(line);
        if (heard.size() > 40) heard.remove(0);
        String him = speakerTag(Minecraft.getInstance());
        if (him != null && line.startsWith(him)) steppedBack = false;
    }

    private static String speakerTag(Minecraft mc) {
        Entity speaker = mc.level == null ? null : mc.level.getEntity(speakerId);
        return speaker == null || speaker.getCustomName() == null ? null : "<" + speaker.getCustomName().getString() + ">";
    }

    /** The conversation is over (invited in, or he departs). */
    public static void conclude() {
        end(false);
        heard.clear();
    }

    /** Mercy granted or refused: the begging menu is done. */
    public static void concludeMercy() {
        end(true);
    }

    private static void end(boolean all) {
        if (speakerId != -1) {
            concludedId = speakerId;
            concludedAll = all;
        }
        clear();
    }

    private static void clear() {
        speakerId = -1;
        observation = "";
        speaking = false;
        options = List.of();
        steppedBack = false;
    }

    /** Esc: step back from the door while the conversation goes on. */
    public static void dismiss() {
        if (!options.isEmpty()) steppedBack = true;
    }

    public static void forget(DialogueScreen s) {
        if (screen == s) screen = null;
    }

    public static void clientTick(Minecraft mc) {
        if (options.isEmpty() || mc.player == null || mc.level == null) {
            if (screen != null && mc.screen == screen) mc.setScreen(null);
            return;
        }
        Entity speaker = mc.level.getEntity(speakerId);
        if (speaker == null || !speaker.isAlive()) {
            clear();
            return;
        }
        if (speaker.distanceToSqr(mc.player) > REACH_SQ) {
            steppedBack = false;
        } else if (!steppedBack && mc.screen == null) {
            screen = new DialogueScreen();
            mc.setScreen(screen);
        }
    }

    public static List<DialoguePayload.Option> options() {
        return options;
    }

    public static int speakerId() {
        return speakerId;
    }

    public static String observation() {
        return observation;
    }

    public static boolean speaking() {
        return speaking;
    }

    public static List<String> transcript() {
        Minecraft mc = Minecraft.getInstance();
        String him = speakerTag(mc);
        String me = mc.player == null ? null : "<" + mc.player.getGameProfile().name() + ">";
        List<String> lines = new ArrayList<>();
        for (String l : heard) {
            if (him != null && l.startsWith(him) || me != null && l.startsWith(me)) lines.add(l);
        }
        return lines.subList(Math.max(0, lines.size() - TRANSCRIPT_LINES), lines.size());
    }
}
