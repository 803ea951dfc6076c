package name.modid.human;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;

/** The live conversations, one per stranger: routes chat and picks to them, keeps the door dialogue current, ends them. */
public final class Encounters {
    /** Within this range a player is the one at the door. */
    private static final double TALK_RANGE = 24.0;
    private static final int WATCH_TICKS = 100;

    private static final class Live {
        final Conversation talk;
        ServerPlayer audience;
        String shown = "";
        boolean watched;

        Live(Conversation talk) {
            this.talk = talk;
        }
    }

    private static final Map<HumanEntity, Live> LIVE = new LinkedHashMap<>();

    private Encounters() {
    }

    public static Conversation begin(HumanEntity human, HumanIdentity identity) {
        Conversation talk = new Conversation(human, identity, now(human));
        LIVE.put(human, new Live(talk));
        return talk;
    }

    /** A line from outside the conversation (fed, attacked, trading); said straight out if he has none. */
    public static void say(HumanEntity human, Lines.Reply reply) {
        Live live = LIVE.get(human);
        if (live != null) {
            live.talk.interject(reply, now(human));
        } else if (human.level() instanceof ServerLevel level) {
            String name = human.getCustomName() == null ? "Stranger" : human.getCustomName().getString();
            for (String line : reply.messages()) {
                level.getServer().getPlayerList().broadcastSystemMessage(Component.literal("<" + name + "> " + line), false);
            }
        }
    }

    public static void grabbed(HumanEntity human, int times) {
        Live live = LIVE.get(human);
        if (live != null) live.talk.grabbed(times, now(human));
    }

    public static void onAsk(MinecraftServer server, ServerPlayer player, int speakerId, int questionId) {
        for (Live live : LIVE.values()) {
            if (live.talk.entity().getId() == speakerId) {
                live.talk.ask(server, player, questionId, server.getTickCount());
                return;
            }
        }
    }

    /** Typed chat goes to the stranger the player is talking to: the one he sees the dialogue of, else the nearest. */
    public static void onPlayerChat(ServerPlayer sender, String text) {
        Live best = null;
        double bestDist = TALK_RANGE * TALK_RANGE;
        for (Live live : LIVE.values()) {
            HumanEntity h = live.talk.entity();
            if (h.level() != sender.level() || h.isRemoved()) continue;
            double d = live.audience == sender ? -1 : h.distanceToSqr(sender);
            if (d < bestDist) {
                best = live;
                bestDist = d;
            }
        }
        if (best != null) best.talk.hear(text, sender.level().getServer().getTickCount());
    }

    public static void tick(MinecraftServer server) {
        int now = server.getTickCount();
        for (Live live : new ArrayList<>(LIVE.values())) {
            HumanEntity h = live.talk.entity();
            if (!h.isRemoved()) live.talk.tick(server, now);
            if (h.isRemoved() || !h.isAlive() || live.talk.isFinished()) {
                end(server, live, true);
                continue;
            }
            ServerPlayer at = h.level().getNearestPlayer(h, TALK_RANGE) instanceof ServerPlayer p ? p : null;
            if (at != live.audience && live.audience != null && !live.shown.isEmpty()) {
                ServerPlayNetworking.send(live.audience, new DialoguePayload(h.getId(), "", false, List.of()));
                live.shown = "";
            }
            live.audience = at;
            if (at == null) continue;
            // Walking away: the player watches him go instead of talking.
            if (h.isDeparting()) {
                if (!live.watched) ServerPlayNetworking.send(at, new WatchPayload(h.getId(), WATCH_TICKS));
                live.watched = true;
                live.shown = "";
                continue;
            }
            boolean talking = h.isBegging() || (!h.hasDrawnWeapon() && !h.isForcingEntry()
                    && !h.isFleeing() && !h.isLooting() && (h.isAtDoor() || h.hasEnteredHouse()));
            DialoguePayload payload = new DialoguePayload(h.getId(), observe(h, live.talk), live.talk.isSpeaking(),
                    talking ? Questions.options(live.talk) : List.of());
            String shown = payload.toString();
            if (!shown.equals(live.shown) && (talking || !live.shown.isEmpty())) {
                live.shown = talking ? shown : "";
                ServerPlayNetworking.send(at, payload);
            }
        }
    }

    /** Debug: every refugee near the player is fed by him and pays out now. */
    public static int forcePayout(ServerPlayer player) {
        int paid = 0;
        for (Live live : LIVE.values()) {
            HumanEntity h = live.talk.entity();
            if (h.getRole() == HumanRole.REFUGEE && h.level() == player.level() && h.distanceToSqr(player) < 64 * 64
                    && live.talk.debugPayOut(now(h), player)) {
                paid++;
            }
        }
        return paid;
    }

    /** Ends every talk; the caller removes the strangers (and on stop they are not saved). */
    public static void clearAll(MinecraftServer server) {
        for (Live live : new ArrayList<>(LIVE.values())) end(server, live, false);
    }

    /** Over by itself ({@code done}): the player watches him go and he is removed. Else only the talk ends. */
    private static void end(MinecraftServer server, Live live, boolean done) {
        HumanEntity h = live.talk.entity();
        LIVE.remove(h);
        if (live.audience != null && !live.watched) {
            if (done) ServerPlayNetworking.send(live.audience, new WatchPayload(h.getId(), WATCH_TICKS));
            else if (!live.shown.isEmpty()) ServerPlayNetworking.send(live.audience, new DialoguePayload(h.getId(), "", false, List.of()));
        }
        HumanLog.event(h, "encounter over at %s", HumanLog.at(h));
        if (done && !h.isRemoved()) h.discard();
        FakePlayer.removeFromTabList(server, live.talk.identity());
        FakePlayer.announceLeave(server, live.talk.identity());
    }

    /** The note under his name in the dialogue: what he is doing, and what the player may notice. */
    private static String observe(HumanEntity h, Conversation talk) {
        String doing = h.isForcingEntry() ? "shouldering the door"
                : h.isLeaving() ? "waiting by the door to be let out"
                : h.hasEnteredHouse() ? (h.wasFed() ? "warming up" : "snow melting off the coat")
                : h.isAtDoor() ? (h.wasAnswered() ? "waiting on the step" : "knocking")
                : "coming up to the door";
        var chest = h.getItemBySlot(EquipmentSlot.CHEST);
        String tell = chest.is(Items.IRON_CHESTPLATE) || chest.is(Items.DIAMOND_CHESTPLATE)
                || chest.is(Items.CHAINMAIL_CHESTPLATE) ? "mail under the coat"
                : talk.guardedness() >= 3 ? "watching your hands"
                : h.presentsAsTrader() ? "a heavy pack" : "";
        return tell.isEmpty() ? doing : doing + ", " + tell;
    }

    private static int now(HumanEntity human) {
        return human.level() instanceof ServerLevel level ? level.getServer().getTickCount() : 0;
    }
}
