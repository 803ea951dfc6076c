package name.modid.human;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.NodeEvaluator;

/**
 * Holds a back-and-forth with ONE human: tracks which lines he has already
 * said, what he has revealed, how guarded and how patient he is, and what he
 * does when he runs out of patience — including the chance he decides to take
 * the house by force.
 *
 * <p>Messages are spoken AS THE HUMAN (a {@link FakePlayer}), not announced by
 * the server.
 */
public class Conversation {

    /** Grace period after the player's last message before he replies. */
    private static final int DEBOUNCE_TICKS = 30;
    /** How long of silence (ticks) before he speaks up on his own outside the house. */
    private static final int SILENCE_TICKS = 800;
    /** Longer silence allowance once he's inside the house. */
    private static final int INSIDE_IDLE_TICKS = 1100;

    /** Starting patience for a refugee. */
    private static final int PATIENCE_START_REFUGEE = 34;

    /** Starting patience for every other role. */
    private static final int PATIENCE_START_OTHER = 24;

    private final HumanEntity entity;
    private final HumanIdentity identity;
    private final TypingProfile profile;

    /** The details of his story, rolled from his role and name. */
    private final HumanFacts facts;

    private final Random rng = new Random();

    private boolean askedName;
    private boolean playerAgreed;
    private boolean playerRefused;
    private boolean foodOffered;
    private int insults;
    private int refusals;
    /** Was his last reply a brush-off? (so he never brushes off twice running) */
    private boolean lastWasBrushOff;
    private int exchanges;
    /** How many DEFLECT replies in a row. */
    private int deflectStreak;

    /** Runs down with each exchange; at zero he leaves (or worse). */
    private int patience;
    private final List<String> said = new ArrayList<>();

    private final List<String> pendingInput = new ArrayList<>();
    /**
     * -1 means no player input is waiting for a reply.
     */
    private int debounceDeadline = -1;

    /** Tick of the player's last input. */
    private int lastInputTick;
    /** Tick at which his most recently scheduled line is spoken. */
    private int lastSpokeTick;

    /** The previously-handled player message, normalized, to spot repeats. */
    private String lastPlayerLine = "";

    private boolean finished;

    /** A scheduled message to speak once the simulated typing delay elapses. */
    private record Queued(int dueTick, String text) {}

    /** Messages he has already "typed" but hasn't "spoken" yet (due over time). */
    private final List<Queued> outbox = new ArrayList<>();

    public Conversation(HumanEntity entity, HumanIdentity identity, int nowTick) {
        this.entity = entity;
        this.identity = identity;
        this.profile = TypingProfile.forName(identity.name());
        this.facts = HumanFacts.roll(entity.getRole(), identity.name());
        // Refugees start with more patience.
        this.patience = entity.getRole() == HumanRole.REFUGEE ? PATIENCE_START_REFUGEE : PATIENCE_START_OTHER;
        this.startingPatience = patience;
        // The idle clock starts from the tick the conversation opens.
        lastInputTick = nowTick; // the idle clock starts when the conversation does
    }

    /**
     * Field initializers run before the constructor body, even when declared below it, so these
     * are ready during construction.
     */
    private final Map<String, Integer> askCounts = new HashMap<>();
    private final int startingPatience;
    /** Set when a question arrives while the human is still speaking a previous message. */
    private boolean askedWhileSpeaking;

    public HumanEntity entity() {
        return entity;
    }

    /**
     * How much of his patience the conversation has used up so far, as a
     * 0-100 percentage of where it started.
     */
    public int patienceSpentPercent() {
        int spent = startingPatience - Math.max(0, patience);
        // Patience can go below zero, so it is clamped before use, and the divisor is at least 1.
        // Example: start 24, patience 12, gives 12 * 100 / 24 = 50.
        return Math.max(0, Math.min(100, spent * 100 / Math.max(1, startingPatience)));
    }

    /** How many times a question with exactly this text has been asked so far. */
    public int timesAsked(String question) {
        return askCounts.getOrDefault(question, 0);
    }

    /** True while he is in the middle of saying something (typing/due messages pending). */
    public boolean isSpeaking() {
        return !outbox.isEmpty();
    }

    /** Question ids (see {@link Questions}) already answered this conversation. */
    private final Set<Integer> learned = new HashSet<>();
    /** How guarded he is, [0..5]; rises when suspicious/refused, falls when treated with trust. */
    private int guarded;
    /** Consecutive ticks with no live target during the post-fight sweep. */
    private int fightIdle;
    private boolean saidBegging;
    private boolean paidOut;
    private static final int GIFT_DELAY = 70;  // ~3.5s before handing over the keepsake

    /** True once the player has drawn an answer out of him on this topic. */
    public boolean hasLearned(int questionId) {
        return learned.contains(questionId);
    }

    private void learn(Intent intent) {
        int id = Questions.idForIntent(intent);
        if (id >= 0) {
            learned.add(id);
        }
    }

    /** How guarded he is [0..5]. */
    public int guardedness() {
        return guarded;
    }

    private void guard(int delta) {
        int before = guarded;
        // Kept within [0..5]; a change is logged only when the clamped value actually moves.
        guarded = Math.max(0, Math.min(5, guarded + delta));
        if (guarded != before) {
            HumanLog.event(entity, "guarded %d -> %d", before, guarded);
        }
    }

    /** How many times the player has told him straight: go away. */
    public int refusals() {
        return refusals;
    }

    /** True once the player has caught a real contradiction in his own story. */
    public boolean hasContradicted() {
        return facts.contradictions() > 0;
    }

    public HumanIdentity identity() {
        return identity;
    }

    public boolean isFinished() {
        // Lines still due and an undelivered keepsake keep the conversation alive after it is
        // marked finished.
        return finished && outbox.isEmpty() && giftDue < 0;
    }

    /** Called for each chat line the player sends to him. */
    public void hear(String message, int nowTick) {
        pendingInput.add(message);
        debounceDeadline = nowTick + DEBOUNCE_TICKS;
        lastInputTick = nowTick;
        entity.setAnswered(true);
    }

    /**
     * Speaks (as the human) any scheduled message that has come due, and, after
     * a pause with no new input, gives a reply.
     */
    public void tick(MinecraftServer server, int nowTick) {
        // Speak anything whose typing delay has elapsed.
        outbox.removeIf(q -> {
            if (nowTick < q.dueTick()) return false;
            FakePlayer.say(server, identity, q.text());
            return true;
        });

        // Runs before the finished check, so a scheduled keepsake still goes out after the talking
        // is over.
        flushGift(nowTick);

        if (finished) {
            return;
        }

        // Weapon drawn: he is not talking, except to beg once.
        if (entity.hasDrawnWeapon()) {
            if (entity.isBegging()) {
                if (!saidBegging) {
                    saidBegging = true;
                    sayNow(Lines.begging(rng), nowTick);
                }
            } else {
                trackFightEnd(server, nowTick);
            }
            return;
        }

        trackHunger(nowTick);
        trackFood(nowTick);
        trackAbandonment(nowTick);
        trackHouseBeats(nowTick);

        // Each hear() pushes the deadline out again, so a burst of messages is joined and answered
        // as one.
        if (debounceDeadline >= 0 && nowTick >= debounceDeadline) {
            String combined = String.join(" ", pendingInput);
            pendingInput.clear();
            debounceDeadline = -1;
            respondTo(combined, nowTick);
        } else if (outbox.isEmpty()) {
            askedWhileSpeaking = false; // done speaking — a later question is taken normally again
        }

        // If both sides have been quiet too long he speaks up on his own.
        // Outside this costs patience; inside the house he only sometimes
        // says something.
        if (outbox.isEmpty() && debounceDeadline < 0
                && nowTick - lastInputTick > idleGap()
                && nowTick - lastSpokeTick > idleGap()) {
            // Restarts the idle countdown, so an unanswered silence costs 2 patience once per gap,
            // not every tick.
            lastInputTick = nowTick;
            entity.setAnswered(false);
            if (!entity.hasEnteredHouse()) {
                patience -= 2;
            }
            if (entity.hasEnteredHouse()) {
                if (rng.nextFloat() < 0.45f) {
                    respond(Intent.INSIDE_IDLE, Intent.DEFLECT, nowTick);
                }
            } else {
                respond(Intent.SILENCE, Intent.DEFLECT, nowTick);
            }
            if (patience <= 0) {
                leave(nowTick);
            }
        }
    }

    /** Silence allowed before he speaks up: longer once he's inside the house. */
    private int idleGap() {
        return entity.hasEnteredHouse() ? INSIDE_IDLE_TICKS : SILENCE_TICKS;
    }

    private void respondTo(String raw, int nowTick) {
        // Not chatting while forcing the door or fighting.
        if (entity.isForcingEntry()) {
            return;
        }
        if (entity.hasDrawnWeapon()) {
            return; // fighting back now, not talking
        }
        Intent.Score score = Intent.score(raw);
        boolean repeating = Intent.normalize(raw).equals(lastPlayerLine);
        // Unclassified after a deflect, or a repeat: re-score with wider tolerance.
        if (score.best() == Intent.DEFLECT && (deflectStreak >= 1 || repeating)) {
            Intent.Score retry = Intent.score(raw, 2);
            if (retry.best() != Intent.DEFLECT) {
                score = retry;
            }
        }
        // Must be updated after the repeat check above, or every line would compare equal to
        // itself.
        lastPlayerLine = Intent.normalize(raw);
        String norm = Intent.normalize(raw);
        // Counted before the answer chance below, so a first ask already reads as 1 and carries no
        // repeat penalty.
        askCounts.merge(norm, 1, Integer::sum);
        Intent intent = score.best();

        switch (intent) {
            case IDENTITY -> askedName = true;
            case ACCEPTANCE -> playerAgreed = true;
            case REFUSAL -> { playerRefused = true; guard(+1); }
            case OFFER -> foodOffered = true;
            case INSULT -> { insults++; guard(+1); }
            case SUSPICION, THREAT -> guard(+1);
            default -> { }
        }

        // A substantive question may get brushed off — more likely as his
        // patience runs down and the same question is asked again — but never
        // twice running.
        if (intent == Intent.IDENTITY || intent == Intent.ORIGIN || intent == Intent.QUESTION
                || intent == Intent.WANTS || intent == Intent.CONDITION || intent == Intent.SUSPICION) {
            // Chance of a real answer drops by one point per 3% of patience spent and by 30 for
            // each repeat, with a floor of 5. Example: half the patience gone, first ask gives 88
            // - 16 = 72; the same question again gives 42.
            int answerChance = Math.max(5, 88 - (patienceSpentPercent() / 3) - (timesAsked(norm) - 1) * 30);
            // The guard on lastWasBrushOff lets through the next substantive question after a
            // brush-off.
            if (rng.nextInt(100) >= answerChance && !lastWasBrushOff) {
                intent = Intent.BRUSH_OFF;
                lastWasBrushOff = true;
            } else {
                lastWasBrushOff = false;
            }
        }

        // Once the player has agreed to let him in, vague replies count as acceptance.
        if (playerAgreed && (intent == Intent.DEFLECT || intent == Intent.GREETING || intent == Intent.WANTS)) {
            intent = Intent.ACCEPTANCE;
        }

        // Patience is charged by the final intent, so a brush-off costs 1.
        patience -= switch (intent) { case INSULT -> 3; case DEFLECT -> 2; default -> 1; };
        exchanges++;
        deflectStreak = intent == Intent.DEFLECT ? deflectStreak + 1 : 0;
        // A small chance he doesn't answer at all — never on an acceptance.
        boolean skipReply = intent != Intent.ACCEPTANCE && rng.nextFloat() < 0.08f;
        // Four deflects in a row: he gets irritated, and after two more he leaves.
        if (deflectStreak >= 4) {
            if (!skipReply) {
                queue(Lines.irritated(deflectStreak - 4), nowTick);
            }
            if (deflectStreak - 4 >= 2) {
                leave(nowTick);
            }
            return;
        }
        // Only a real answer counts as learned, not a brush-off or a deflect.
        if (!skipReply && intent != Intent.BRUSH_OFF && intent != Intent.DEFLECT) {
            learn(intent);
        }
        if (!skipReply) {
            respond(intent, score.flavor(), nowTick);
        }

        if (patience <= 0) {
            leave(nowTick);
        }
    }

    /**
     * After a fight: once no live target has been seen for ~3s he starts
     * looting; once departing and ready, the conversation is finished.
     */
    private void trackFightEnd(MinecraftServer server, int nowTick) {
        if (entity.isDeparting()) {
            if (entity.isReadyToDepart()) finished = true;
            return;
        }
        if (entity.isLooting()) return;

        LivingEntity target = entity.getTarget();
        if (target != null && target.isAlive()) {
            fightIdle = 0;
            return;
        }
        // Counted only on ticks with no live target; any live target resets it. 60 ticks is about
        // 3s.
        if (++fightIdle > 60) {                 // ~3s of no live target
            entity.setTarget(null);
            entity.setLooting(true);
        }
    }

    /** He's out of patience: either leave, or escalate to forcing the door. */
    private void leave(int nowTick) {
        HumanLog.event(entity, "out of patience (refusals=%d) — deciding how to go", refusals);
        // Already fighting, forcing the door or on his way: nothing more to decide.
        if (entity.hasDrawnWeapon() || entity.isForcingEntry() || entity.isDeparting()) {
            return;
        }
        if (Forcing.shouldForce(entity, rng)) {
            HumanLog.event(entity, "escalating: coming through the door");
            queue(Lines.forcing(rng), nowTick);
            entity.setForcingEntry(true);
        } else {
            // A payout replaces the ordinary parting. Departing is not set here; it is set when
            // the gift is delivered.
            if (payOut(nowTick)) return;
            queue(Lines.parting(entity.getPresentedRole(), rng), nowTick);
            entity.setDeparting(true);
        }
    }

    /**
     * A fed refugee pays it back once: says a grateful parting and schedules
     * the keepsake. Returns true if a payout was scheduled.
     */
    private boolean payOut(int nowTick) {
        if (paidOut) return false;
        if (entity.getRole() == HumanRole.REFUGEE && entity.wasFed()) {
            if (!(entity.level() instanceof ServerLevel level)) return false;
            paidOut = true;
            queue(Lines.gratefulParting(rng), nowTick);
            // Counted from when the payout is scheduled, not from when the grateful lines are
            // spoken.
            giftDue = nowTick + GIFT_DELAY;
            return true;
        }
        return false;
    }

    /**
     * -1 means no keepsake is scheduled.
     */
    private int giftDue = -1;
    private boolean thankedForFood;

    /**
     * Debug path: marks him as fed by the player and runs the payout, then
     * sends him off. Returns false if no payout was scheduled.
     */
    public boolean debugPayOut(int nowTick, ServerPlayer player) {
        entity.feed(player.getUUID(), 1);
        if (!payOut(nowTick)) {
            return false;
        }
        entity.setDeparting(true);
        return true;
    }

    private void flushGift(int nowTick) {
        if (giftDue < 0 || nowTick < giftDue) return;
        giftDue = -1;
        if (!(entity.level() instanceof ServerLevel level)) return;
        // Thrown to the feeder when close, dropped at his feet otherwise.
        ServerPlayer benefactor = entity.feeder(level);
        // Compared squared against 24 * 24 = 576, meaning within 24 blocks and in the same level.
        // Otherwise throwTo is null and the keepsake drops at his feet.
        ServerPlayer throwTo = (benefactor != null
                && benefactor.level() == level
                && benefactor.distanceToSqr(entity) < 24.0 * 24.0) ? benefactor : null;
        Keepsake.give(level, entity, throwTo);
        // Reputation is credited to the feeder whether the keepsake was thrown or dropped.
        if (benefactor != null) {
            Reputation.helped(benefactor);
        }
        entity.setDeparting(true);
        // Cleared so that finishing waits until he reports ready again. Finishing needs both
        // departing and ready.
        entity.setReadyToDepart(false);
    }

    /**
     * Schedules the reply for the given intent and his presented role; an
     * insulting flavor turns it into an insult reply.
     */
    private void respond(Intent intent, Intent flavor, int nowTick) {
        Lines.Reply reply = Lines.pick(intent, entity.getPresentedRole(), rng, said);
        if (flavor == Intent.INSULT && intent != Intent.INSULT) {
            reply = Lines.pick(Intent.INSULT, entity.getPresentedRole(), rng, said);
        }
        queue(reply, nowTick);
    }

    /** Drops everything he was in the middle of saying and resets the speaking clock. */
    private void interrupt(int nowTick) {
        outbox.clear();
        lastSpokeTick = nowTick;
        askedWhileSpeaking = false;
    }

    /** Queues an outside line into the conversation, unless it's over or he's fighting. */
    public void interject(Lines.Reply reply, int nowTick) {
        if (finished || entity.hasDrawnWeapon()) return;
        queue(reply, nowTick);
    }

    /**
     * He was grabbed: raises guard, drains patience and gets a flinching
     * line; the second time he just goes.
     */
    public void grabbed(int times, int nowTick) {
        // Grabbing does nothing once he is fighting, leaving or finished; patience is drained only
        // here.
        if (finished || entity.hasDrawnWeapon() || entity.isDeparting()) return;
        guard(+1);
        patience -= 6;
        // The flinch line must be spoken immediately, so anything he was in the middle of saying
        // is dropped first.
        interrupt(nowTick);
        // A second grab makes him leave at once, skipping leave(), so no forcing and no payout.
        if (times >= 2) {
            HumanLog.event(entity, "handled twice — leaving");
            sayNow(Lines.grabbedAgain(rng), nowTick);
            entity.setDeparting(true);
            return;
        }
        sayNow(Lines.grabbed(rng), nowTick);
        if (patience <= 0) {
            leave(nowTick);
        }
    }

    /** Speaks a reply promptly, with shorter gaps and the first line right away. */
    private void sayNow(Lines.Reply reply, int nowTick) {
        // Unlike queue(), this ignores lastSpokeTick, so it is meant to follow interrupt() or
        // begging, with nothing else pending.
        said.add(reply.messages().get(0));
        int at = nowTick;
        for (String line : reply.messages()) {
            String resolved = Lines.resolve(line, facts, rng);
            outbox.add(new Queued(at, profile.apply(resolved, rng)));
            // Example: a 30-character line leaves a 70..89 tick gap before the next one.
            at += 40 + Math.min(50, resolved.length()) + rng.nextInt(20);
        }
        // Set to the tick after the last gap, not to when the last line is spoken.
        lastSpokeTick = at;
    }

    /** Schedules a reply's messages with simulated per-character typing gaps. */
    private void queue(Lines.Reply reply, int nowTick) {
        // Only the first message, before resolution, is recorded as already said.
        said.add(reply.messages().get(0));
        // Never before something already scheduled.
        int at = Math.max(nowTick, lastSpokeTick);
        for (String line : reply.messages()) {
            // Typing delay grows with message length.
            String resolved = Lines.resolve(line, facts, rng);
            // Example: a 20-character line waits 60 + 20 + 0..29 = 80..109 ticks. The length part
            // is capped at 70.
            at += 60 + Math.min(70, resolved.length()) + rng.nextInt(30);
            outbox.add(new Queued(at, profile.apply(resolved, rng)));
        }
        lastSpokeTick = at;
    }

    /**
     * The player picked a question. Echoes it as THEM, then answers — or
     * brushes them off — in character.
     */
    public void ask(MinecraftServer server, ServerPlayer player, int questionId, int nowTick) {
        if (entity.isForcingEntry()) {
            return;
        }
        // Fighting and not begging: no conversation.
        if (entity.hasDrawnWeapon() && !entity.isBegging()) {
            return;
        }
        // A second question while he's still speaking is ignored, except the
        // invite/refuse and mercy answers.
        if (isSpeaking() && questionId != 100 && questionId != 101 && questionId != 110 && questionId != 111 && askedWhileSpeaking) {
            return;
        }
        // Mercy answers only count while he's begging.
        if ((questionId == 110 || questionId == 111) && !entity.isBegging()) {
            return;
        }
        // Mercy granted.
        if (questionId == 110) {
            HumanLog.event(entity, "SPARED by %s", player.getGameProfile().name());
            echo(server, player, "go on. get out.");
            if (entity.level() instanceof ServerLevel lvl) {
                Mercy.spare(lvl, entity, player);
            }
            queue(Lines.spared(rng), nowTick);
            return;
        }
        // Mercy refused: he turns on the player.
        if (questionId == 111) {
            HumanLog.event(entity, "mercy refused by %s", player.getGameProfile().name());
            echo(server, player, "no.");
            Mercy.refuse(entity);
            entity.setTarget(player); // it's now him or you
            queue(Lines.mercyRefused(rng), nowTick);
            return;
        }
        if (questionId == 101) { // "go away"
            echo(server, player, refusals == 0 ? "go away" : "i said go away");
            playerRefused = true;
            refusals++;
            guard(+1);
            // The third refusal goes straight to leave() with no patience cost; the first two cost
            // 8 each.
            if (refusals >= 3) {
                leave(nowTick);
            } else {
                patience -= 8;
                respond(Intent.REFUSAL, Intent.DEFLECT, nowTick);
                if (patience <= 0) {
                    leave(nowTick);
                }
            }
            return;
        }
        if (questionId == 100) {   // "come in"
            echo(server, player, "come in");
            playerAgreed = true;
            // guard() clamps at 0, so kindness cannot push guardedness below the range.
            guard(-2); // treated kindly — he relaxes
            entity.setInvited(true);
            openDoorFor(player);
            respond(Intent.ACCEPTANCE, Intent.DEFLECT, nowTick);
            return;
        }
        if (questionId == 102) {   // pointing out an inconsistency
            echo(server, player, "that's not what you said before");
            patience -= 3;
            guard(+2);
            respond(Intent.SUSPICION, Intent.DEFLECT, nowTick);
            if (patience <= 0) {
                leave(nowTick);
            }
            return;
        }
        Questions.Q q = Questions.byId(questionId);
        if (q == null) {
            return;
        }
        // Asked while he was still speaking: the next one will be ignored.
        if (isSpeaking()) {
            askedWhileSpeaking = true;
        }
        HumanLog.event(entity, "asked \"%s\" (odds %d%%, patience %d/%d)", q.text(), Questions.percent(this, q), patience, startingPatience);
        echo(server, player, q.text());
        // Picked questions are counted by their display text in the same map as normalized chat
        // lines.
        askCounts.merge(q.text(), 1, Integer::sum);
        entity.setAnswered(true);
        lastInputTick = nowTick;

        if (q.intent() == Intent.SUSPICION) {
            guard(+1);
        }

        boolean willAnswer = rng.nextInt(100) < Questions.percent(this, q);
        // Same rule for picked questions: a brush-off is always followed by an answer.
        if (!willAnswer && lastWasBrushOff) {
            willAnswer = true; // never brush off twice running
        }
        lastWasBrushOff = !willAnswer;
        // A brush-off drains twice as much patience as an answer.
        patience -= willAnswer ? 1 : 2;
        exchanges++;
        HumanLog.event(entity, "  -> %s", willAnswer ? q.intent().name() : "BRUSH_OFF");

        if (willAnswer) {
            learned.add(q.id());
        }
        respond(willAnswer ? q.intent() : Intent.BRUSH_OFF, Intent.DEFLECT, nowTick);
        if (patience <= 0) {
            leave(nowTick);
        }
    }

    /** Opens his door for the player, if it is a door and still closed. */
    private void openDoorFor(ServerPlayer player) {
        BlockPos door = entity.getDoorPos();
        if (door == null || !(entity.level() instanceof ServerLevel level)) return;
        BlockState state = level.getBlockState(door);
        if (!(state.getBlock() instanceof DoorBlock d)) return;
        // Returning here keeps an open door from being set open again.
        if (state.getValue(DoorBlock.OPEN)) return; // already open — nothing to do
        d.setOpen(player, level, state, door, true);
    }

    /** Shows the player's question in chat, attributed to them. */
    private void echo(MinecraftServer server, ServerPlayer player, String text) {
        server.getPlayerList().broadcastSystemMessage(
                Component.literal(
                        "<" + player.getGameProfile().name() + "> " + text), false);
    }

    /** Someone knocks: he answers with a line chosen by the player's reputation. */
    public void knock(int nowTick, int reputation) {
        queue(Lines.knock(reputation, rng), nowTick);
    }

    /**
     * Once fed, he thanks the player, later promises to repay them, gets his
     * patience back up and relaxes.
     */
    private void trackFood(int nowTick) {
        if (promiseDue >= 0 && nowTick >= promiseDue) {
            promiseDue = -1;
            queue(Lines.repay(entity.hasEnteredHouse(), rng), nowTick);
        }
        if (!thankedForFood && entity.wasFed()) {
            thankedForFood = true;
            queue(Lines.fed(rng), nowTick);
            // queue() has just moved lastSpokeTick, so the repay promise comes 45 ticks after the
            // thanks finish.
            promiseDue = lastSpokeTick + 45;
            // Raises patience to at least the refugee start and never lowers it.
            patience = Math.max(patience, PATIENCE_START_REFUGEE);
            guard(-2);
            entity.setAnswered(true);
            lastInputTick = nowTick;
        }
    }

    private int promiseDue = -1;
    /** Ticks inside before he first asks for food. */
    private static final int FIRST_ASK_TICKS = 320;
    /** Ticks between later asks for food. */
    private static final int ASK_AGAIN_TICKS = 700;

    /** Ticks spent inside, unfed. */
    private int insideFor;
    private int askFoodStep;
    /** Value of insideFor at which the next food line is due. */
    private int askFoodAt = FIRST_ASK_TICKS;

    /** Nobody within this range counts as being left alone. */
    private static final double ABANDON_RANGE = 48.0;
    /** Ticks left alone before he shows himself out. */
    private static final int ABANDON_TICKS = 900;

    private int aloneFor;
    /** One-shot guards for the lines on entering and leaving the house. */
    private boolean saidEntering;
    private boolean saidLeaving;
    private int letMeOutStep; // which Lines.letMeOut() step he's on
    private int letMeOutCooldown;

    /**
     * Inside the house and unfed, he asks for food on a timer, step by step.
     * Traders never ask.
     */
    private void trackHunger(int nowTick) {
        if (!entity.hasEnteredHouse() || entity.wasFed() || entity.isLeaving() || entity.isDeparting()) return;
        if (entity.getPresentedRole() == HumanRole.TRADER) return;
        if (askFoodStep >= Lines.askForFoodSteps()) return;
        // The counter keeps advancing while he is speaking, so once the threshold has passed he
        // asks on the first quiet tick.
        if (++insideFor < askFoodAt) return;
        // Not in the middle of speaking an earlier line.
        if (!outbox.isEmpty()) return;
        // The next ask is timed from the tick this one goes out: 700 ticks later.
        askFoodAt = insideFor + ASK_AGAIN_TICKS;
        queue(Lines.askForFood(askFoodStep++), nowTick);
        lastInputTick = nowTick;
    }

    /** Left with no player nearby for long enough, he shows himself out. */
    private void trackAbandonment(int nowTick) {
        if (entity.isDeparting() || entity.isForcingEntry() || entity.hasDrawnWeapon()) {
            return;
        }
        if (!(entity.level() instanceof ServerLevel level)) return;
        if (level.getNearestPlayer(entity, ABANDON_RANGE) != null) {
            aloneFor = 0;
            return;
        }
        // Resets whenever a player comes within range; 900 ticks is the 45s reported in the log.
        if (++aloneFor < ABANDON_TICKS) return;
        HumanLog.event(entity, "left alone for %ds — showing himself out", ABANDON_TICKS / 20);
        entity.setCanLetHimselfOut(true);
        NodeEvaluator evaluator = entity.getNavigation().getNodeEvaluator();
        // The navigation may have no node evaluator; then only the let-himself-out flag is set.
        if (evaluator != null) {
            evaluator.setCanOpenDoors(true);
        }
        // A fed refugee leaves through the payout path, which sets departing when the gift is
        // handed over.
        if (payOut(nowTick)) return;
        queue(Lines.parting(entity.getPresentedRole(), rng), nowTick);
        entity.setDeparting(true);
    }

    private void trackHouseBeats(int nowTick) {
        if (entity.hasEnteredHouse() && !saidEntering) {
            saidEntering = true;
            // Only if he hasn't just spoken — a trader always says something.
            if (nowTick - lastSpokeTick > 60 || entity.presentsAsTrader()) {
                queue(Lines.entering(entity.getPresentedRole(), rng), nowTick);
            }
            // Entering the house likewise lifts patience to the refugee floor without ever
            // lowering it.
            patience = Math.max(patience, PATIENCE_START_REFUGEE);
            return;
        }
        if (entity.isLeaving() && !entity.isReadyToDepart() && !entity.isDeparting()) {
            if (!saidLeaving) {
                saidLeaving = true;
                letMeOutCooldown = 0; // say it right away the first time
            }
            // Repeat it while he waits to be let out.
            if (--letMeOutCooldown <= 0) {
                letMeOutCooldown = 400;
                queue(Lines.letMeOut(letMeOutStep++), nowTick);
            }
        }
        // Ready to go: pay out first if owed, and wait for a pending gift.
        if (entity.isReadyToDepart() && !entity.isDeparting()) {
            // He does not depart while a payout is being set up or a gift is still pending; the
            // gift delivery sets departing itself.
            if (payOut(nowTick) || giftDue >= 0) return;
            entity.setDeparting(true);
            entity.setReadyToDepart(false);
        } else if (entity.isDeparting() && entity.isReadyToDepart()) {
            finished = true;
        }
    }
}
