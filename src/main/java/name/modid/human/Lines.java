/*
 * Stores the chat lines a wandering NPC can say and returns one reply per call. Keyword
 * conversation replies sit in a two-level map from intent to role, which the static initializer
 * fills once through put; pick draws from that map and prefers replies whose opening line has not
 * yet been said. Fixed situations such as knocking, being fed, being grabbed, forced entry and
 * begging have their own lists. A few of those lists are read by a clamped step index so the lines
 * escalate, and the rest by a uniform random draw. The selectors return unresolved Reply
 * templates, and resolve turns one message template into final text by filling in its {a|b}
 * choices and %key% facts.
 */
package name.modid.human;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.util.RandomSource;

/**
 * The voice of the refugee. Nothing here is a button — it is what a
 * cold, frightened, hungry man says, selected by {@link Intent} and
 * shaped by who the NPC is.
 *
 * <p>Two conventions keep the personality honest:
 * <ul>
 *   <li>A pool entry is a list of consecutive chat lines (a beat).</li>
 *   <li>{@code {opt1|opt2}} resolves to one variant per moment;
 *       {@code %key%} resolves from the NPC's facts.</li>
 * </ul>
 */
public final class Lines {

    /**
     * The private constructor means the class is never instantiated; everything is reached through
     * its static members.
     */
    private Lines() {}

    /** One authored reply — one or more consecutive chat lines. */
    public record Reply(List<String> messages) {
        /**
         * Wraps the varargs in List.of, so the message list cannot be modified and a null message
         * throws NullPointerException at build time. pick reads messages().get(0), so a reply must
         * carry at least one message; Reply.of() with no arguments would make that call throw.
         */
        public static Reply of(String... msgs) {
            return new Reply(List.of(msgs));
        }
    }

    /* ---------------------------------------------------------------
       The keyword conversation pools. Role variants: a role draws its
       own pool and falls back to REFUGEE for intents without one.
       --------------------------------------------------------------- */

    private static final Map<Intent, Map<HumanRole, List<Reply>>> POOLS =
            new EnumMap<>(Intent.class);

    /**
     * computeIfAbsent creates the inner HashMap the first time an intent is seen, so later calls
     * for the same intent add roles to that map. Calling put again for an intent and role pair
     * already stored replaces the earlier list. List.of copies the replies into an unmodifiable
     * list.
     */
    private static void put(Intent intent, HumanRole role, Reply... replies) {
        POOLS.computeIfAbsent(intent, k -> new HashMap<>())
                .put(role, List.of(replies));
    }

    static {
        // Every intent filled in this block gets a REFUGEE, a BANDIT and a TRADER pool. The role
        // fallback in pick therefore applies only to role values that have no entry here, and
        // REFUGEE must stay present for each intent because pick falls back to it.
        put(Intent.GREETING, HumanRole.REFUGEE,
                Reply.of("hello", "i saw ur smoke from the ridge"),
                Reply.of("hey", "sorry", "i know how this looks"),
                Reply.of("hello?", "im not gonna do anything", "i just cant be out here"),
                Reply.of("hi", "ive been walking since it got dark"),
                Reply.of("hey", "please dont go back inside"));
        // Several BANDIT greetings open with the same line as a REFUGEE greeting ("hey",
        // "hello?"). pick filters on that opening line, so saying one of them also marks every
        // other reply in the pool that opens with the same text.
        put(Intent.GREETING, HumanRole.BANDIT,
                Reply.of("hey", "i saw ur smoke from the ridge"),
                Reply.of("hello", "cold one tonight"),
                Reply.of("hey", "sorry", "i know how this looks"),
                Reply.of("hi", "u got a fire going in there?"),
                Reply.of("hello?", "im not gonna do anything"));
        put(Intent.GREETING, HumanRole.TRADER,
                Reply.of("evening", "i saw ur smoke"),
                Reply.of("hello", "im not begging", "i carry things"),
                Reply.of("hey", "ive walked since the pass", "im not staying long"));
        // %name% and %origin% are left as placeholders here; resolve replaces each with whatever
        // facts.get returns for the key "name" or "origin". Because pick compares raw first lines,
        // the three replies opening with "%name%" share one opening line for the freshness check.
        put(Intent.IDENTITY, HumanRole.REFUGEE,
                Reply.of("%name%"),
                Reply.of("%name%", "from %origin%"),
                Reply.of("its %name%", "its over my head, u can see it"),
                Reply.of("%name%", "not that it means anything now"),
                Reply.of("does it matter", "u can see my face"),
                Reply.of("%name%", "i was a roofer"),
                Reply.of("im %name%", "and im not armed"));
        put(Intent.IDENTITY, HumanRole.BANDIT,
                Reply.of("%name%"),
                Reply.of("%name%", "from %origin%"),
                Reply.of("its %name%", "its over my head, u can see it"),
                Reply.of("nobody worth writing down"),
                Reply.of("does it matter", "u can see my face"),
                Reply.of("%name%", "not that it means anything now"),
                Reply.of("im %name%", "and im not armed"));
        put(Intent.IDENTITY, HumanRole.TRADER,
                Reply.of("%name%", "i carry goods"),
                Reply.of("%name%", "the one with the seeds"),
                Reply.of("does it matter", "im here to deal"));

        // %days% is filled from the same fact key whether it appears in an ORIGIN, CONDITION or
        // DURATION reply. Within one resolve call each %days% occurrence is looked up separately
        // through facts.get.
        put(Intent.ORIGIN, HumanRole.REFUGEE,
                Reply.of("%origin%", "theres nothing there now"),
                Reply.of("%origin%", "we lasted till the roof went"),
                Reply.of("%origin%", "i walked it in %days% days"),
                Reply.of("does it matter", "its under the snow"),
                Reply.of("%origin%", "u wouldnt have heard of it"),
                Reply.of("i dont say it out loud anymore"));
        put(Intent.ORIGIN, HumanRole.BANDIT,
                Reply.of("%origin%", "theres nothing there now"),
                Reply.of("%origin%", "we lasted till the roof went"),
                Reply.of("around", "i keep moving"),
                Reply.of("%origin%", "i walked it in %days% days"),
                Reply.of("close enough that i could see ur chimney"),
                Reply.of("does it matter", "its under the snow"));
        put(Intent.ORIGIN, HumanRole.TRADER,
                Reply.of("everywhere", "thats the work"),
                Reply.of("the south road", "nine days of it"),
                Reply.of("through the spikes", "i wouldnt do it again"));

        // The braces resolve independently: "my {hands|fingers} went {black|blue} at the tips"
        // gives one of four texts, such as "my fingers went blue at the tips". Since the braces
        // stay in the template, pick sees the unresolved first line.
        put(Intent.CONDITION, HumanRole.REFUGEE,
                Reply.of("my {hands|fingers} went {black|blue} at the tips"),
                Reply.of("i cant feel anything past the second knuckle"),
                Reply.of("my boots are frozen to me", "i havent looked"),
                Reply.of("no", "but theres nothing u can do about it"),
                Reply.of("i stopped shivering an hour ago", "thats the bad one right"),
                Reply.of("i havent eaten since %days% days"));
        put(Intent.CONDITION, HumanRole.BANDIT,
                Reply.of("cold", "same as u"),
                Reply.of("my {hands|fingers} went {black|blue} at the tips"),
                Reply.of("ive had worse nights"),
                Reply.of("no", "but theres nothing u can do about it"),
                Reply.of("im fine", "u gonna open it or not"));
        put(Intent.CONDITION, HumanRole.TRADER,
                Reply.of("my feet are ruined", "thats the job"),
                Reply.of("ill live", "i always do"),
                Reply.of("cold as anything", "but im still walking"));

        put(Intent.WANTS, HumanRole.REFUGEE,
                Reply.of("a wall between me and that wind", "thats all"),
                Reply.of("an hour by ur fire", "ill sit where u tell me"),
                Reply.of("nothing u cant spare"), Reply.of("to not die out here tonight"),
                Reply.of("food if u have it", "the fire if u dont"));
        put(Intent.WANTS, HumanRole.BANDIT,
                Reply.of("a wall between me and that wind", "thats all"),
                Reply.of("an hour by ur fire", "ill sit where u tell me"),
                Reply.of("in", "thats the whole of it"), Reply.of("warm", "same as anyone"),
                Reply.of("open it and ill show u"));
        put(Intent.WANTS, HumanRole.TRADER,
                Reply.of("to trade", "i have things that dont grow anymore"),
                Reply.of("ur metal", "my seeds", "simple enough"),
                Reply.of("business", "then im out of ur way"));

        // The bare "%days%" entry and the "%days% days" entries have different first lines, so the
        // freshness check treats them as distinct openings even though they can resolve to similar
        // text.
        put(Intent.DURATION, HumanRole.REFUGEE,
                Reply.of("%days% days"), Reply.of("%days% days", "i slept two of them standing"),
                Reply.of("%days%", "it feels longer than that"),
                Reply.of("since the camp went", "%days% days"),
                Reply.of("%days% days", "i havent sat down for one of them"));
        put(Intent.DURATION, HumanRole.BANDIT,
                Reply.of("%days% days"), Reply.of("%days% days", "i slept two of them standing"),
                Reply.of("%days%", "it feels longer than that"),
                Reply.of("long enough to stop counting"), Reply.of("a while", "why"));
        put(Intent.DURATION, HumanRole.TRADER,
                Reply.of("nine days from the south"), Reply.of("long enough that my boots gave out"),
                Reply.of("i stopped counting past the spikes"));

        // Most ALONE replies open with the %company% placeholder, so in the REFUGEE and BANDIT
        // pools three replies share one opening line and are filtered out together once that line
        // is recorded.
        put(Intent.ALONE, HumanRole.REFUGEE,
                Reply.of("%company%", "now"),
                Reply.of("%company%", "there were four of us in october"),
                Reply.of("%company%", "look out ur window if u dont believe me"),
                Reply.of("there was someone", "not since the pass"),
                Reply.of("%company%", "i wish i wasnt"));
        put(Intent.ALONE, HumanRole.BANDIT,
                Reply.of("%company%", "now"),
                Reply.of("%company%", "there were four of us in october"),
                Reply.of("%company%", "look out ur window if u dont believe me"),
                Reply.of("why are u asking me that"),
                Reply.of("there was someone", "not since the pass"));
        put(Intent.ALONE, HumanRole.TRADER,
                Reply.of("just me and what i carry", "these days"),
                Reply.of("alone", "safer that way", "i learned that the hard way"));

        // FATE replies contain no placeholders or braces, so resolve returns them unchanged.
        put(Intent.FATE, HumanRole.REFUGEE,
                Reply.of("we got separated at the ridge", "i went back", "i couldnt find her"),
                Reply.of("he stopped walking", "i sat with him a while", "then it got dark"),
                Reply.of("the cold took them", "both of them", "within a day of each other"),
                Reply.of("i dont want to talk about that"),
                Reply.of("theyre gone", "thats all"),
                Reply.of("i left them somewhere warm", "i tell myself that"));
        put(Intent.FATE, HumanRole.BANDIT,
                Reply.of("theyre gone"), Reply.of("does it matter"),
                Reply.of("we split up", "thats all"),
                Reply.of("i dont want to talk about that"),
                Reply.of("the cold took them", "within a day of each other"));
        put(Intent.FATE, HumanRole.TRADER,
                Reply.of("i travel alone", "safer that way"),
                Reply.of("i had a partner", "the road took him"), Reply.of("does it matter"));

        put(Intent.WHY_LEFT, HumanRole.REFUGEE,
                Reply.of("the roof went in the second week", "we couldnt keep a fire in it"),
                Reply.of("the food ran out", "thats it", "thats the whole story"),
                Reply.of("people came", "not like me", "i didnt stay to talk"),
                Reply.of("it was that or freeze in it"),
                Reply.of("nothing left there", "not even wood"));
        put(Intent.WHY_LEFT, HumanRole.BANDIT,
                Reply.of("nothing left there"), Reply.of("people came", "i didnt stay to talk"),
                Reply.of("it was that or freeze in it"),
                Reply.of("why does anyone leave"), Reply.of("the food ran out"));
        put(Intent.WHY_LEFT, HumanRole.TRADER,
                Reply.of("nothing left to sell there"), Reply.of("i dont stay anywhere", "thats the job"));

        put(Intent.SURVIVAL, HumanRole.REFUGEE,
                Reply.of("dug into a drift most nights", "u stop feeling it after a while"),
                Reply.of("i found a dead mans pack on the south road", "it lasted eight days"),
                Reply.of("bark, mostly", "and snow for the water"),
                Reply.of("i havent been", "not really", "thats why im here"),
                Reply.of("luck", "and i keep moving", "u stop, u dont start again"));
        put(Intent.SURVIVAL, HumanRole.BANDIT,
                Reply.of("u learn"), Reply.of("luck", "and i keep moving"),
                Reply.of("i manage"), Reply.of("i found a pack on the road", "it lasted a while"),
                Reply.of("does it matter", "im here now"));
        put(Intent.SURVIVAL, HumanRole.TRADER,
                Reply.of("i carry more than i sell"), Reply.of("doors like urs", "thats how"));

        // Dialogue questions — suspicion, refusal, acceptance, offers,
        // anger, and the things said out of nowhere.
        put(Intent.QUESTION, HumanRole.REFUGEE,
                Reply.of("i dont know", "im sorry"),
                Reply.of("i cant think straight out here"),
                Reply.of("what"));
        // QUESTION pools are short; with three BANDIT entries, three distinct openings recorded
        // means every entry is filtered out and pick falls back to the whole pool.
        put(Intent.QUESTION, HumanRole.BANDIT,
                Reply.of("does it matter"), Reply.of("why"), Reply.of("i dont know"));
        put(Intent.QUESTION, HumanRole.TRADER,
                Reply.of("ask me properly and ill answer"),
                Reply.of("thats not what im here for"));

        // SUSPICION lines are chosen like every other intent here: uniformly among the entries
        // whose opening line has not been said, with no weighting between them.
        put(Intent.SUSPICION, HumanRole.REFUGEE,
                Reply.of("i cant", "thats the problem isnt it"),
                Reply.of("i dont have a weapon", "i dont have anything"),
                Reply.of("if i wanted to hurt u", "id have waited till u slept"),
                Reply.of("i know", "i know how it sounds"),
                Reply.of("u shouldnt open it", "honestly", "but please"),
                Reply.of("u cant know", "im asking anyway"));
        put(Intent.SUSPICION, HumanRole.BANDIT,
                Reply.of("i cant", "thats the problem isnt it"),
                Reply.of("i dont have a weapon", "i dont have anything"),
                Reply.of("u cant know", "im asking anyway"),
                Reply.of("if i wanted to hurt u", "id have waited till u slept"),
                Reply.of("think what u want", "im still out here"),
                Reply.of("wow", "ok"));
        put(Intent.SUSPICION, HumanRole.TRADER,
                Reply.of("id be a poor bandit", "im carrying seeds"),
                Reply.of("look at my hands", "theres nothing in them"));

        // The first REFUGEE refusal is a four-line beat, and it is still one entry in the pool, so
        // it counts once in the random draw.
        put(Intent.REFUSAL, HumanRole.REFUGEE,
                Reply.of("ok", "can i stand against the wall", "outside", "just out of the wind"),
                Reply.of("i understand", "id say no too"),
                Reply.of("please", "just till it drops off"),
                Reply.of("...ok"),
                Reply.of("ok", "ill go", "i dont know where"));
        put(Intent.REFUSAL, HumanRole.BANDIT,
                Reply.of("ok", "can i stand against the wall", "outside", "just out of the wind"),
                Reply.of("i understand", "id say no too"),
                Reply.of("thats a mistake"), Reply.of("im asking nicely"),
                Reply.of("fine"),
                Reply.of("ok", "ill remember it"));
        put(Intent.REFUSAL, HumanRole.TRADER,
                Reply.of("ur loss", "i dont come back this way"),
                Reply.of("shame", "i had good stock"), Reply.of("suit urself"));

        put(Intent.ACCEPTANCE, HumanRole.REFUGEE,
                Reply.of("thank u"), Reply.of("ok", "im by the door"),
                Reply.of("thank u", "i wont touch anything"));
        put(Intent.ACCEPTANCE, HumanRole.BANDIT,
                Reply.of("thank u"), Reply.of("ok", "im by the door"), Reply.of("good"));
        put(Intent.ACCEPTANCE, HumanRole.TRADER,
                Reply.of("good", "lets do this"), Reply.of("wise"));

        put(Intent.THREAT, HumanRole.REFUGEE,
                Reply.of("i know", "im still asking"),
                Reply.of("ok", "im stepping back"),
                Reply.of("i couldnt lift a knife right now"));
        put(Intent.THREAT, HumanRole.BANDIT,
                Reply.of("i know", "im still asking"), Reply.of("careful"),
                Reply.of("thats not friendly"), Reply.of("ok"));
        put(Intent.THREAT, HumanRole.TRADER,
                Reply.of("easy", "im passing through"), Reply.of("no need for that"));

        // OFFER replies differ by role: the REFUGEE pool accepts food and the TRADER pool asks for
        // a trade instead, so the role passed to pick decides the tone.
        put(Intent.OFFER, HumanRole.REFUGEE,
                Reply.of("yes", "please"), Reply.of("god yes", "anything"),
                Reply.of("please", "ill take whatever u dont want"),
                Reply.of("yes", "ill eat it out here", "u dont have to open"));
        put(Intent.OFFER, HumanRole.BANDIT,
                Reply.of("im not hungry", "im cold"),
                Reply.of("keep it", "just open the door"),
                Reply.of("food isnt the problem"),
                Reply.of("thats not what i need"),
                Reply.of("yes", "please"));
        put(Intent.OFFER, HumanRole.TRADER,
                Reply.of("keep it", "i want metal not bread"),
                Reply.of("ill trade u for it"));

        put(Intent.INSULT, HumanRole.REFUGEE,
                Reply.of("ok"), Reply.of("thats fair", "im still out here though"),
                Reply.of("say what u like", "im not moving"),
                Reply.of("ok", "im sorry"),
                Reply.of("the fuck is wrong with u"));
        put(Intent.INSULT, HumanRole.BANDIT,
                Reply.of("the fuck is wrong with u"), Reply.of("watch it"),
                Reply.of("thats fair", "im still out here though"),
                Reply.of("real brave", "behind a door"),
                Reply.of("ok", "im sorry"));
        put(Intent.INSULT, HumanRole.TRADER,
                Reply.of("charming"), Reply.of("ill take my stock elsewhere"));

        // SILENCE entries include a bare "..." reply, whose opening "..." is also the opening of
        // some replies outside POOLS. Those outside lists never pass through pick, so they do not
        // interact with this check.
        put(Intent.SILENCE, HumanRole.REFUGEE,
                Reply.of("hello?"), Reply.of("i can see the smoke", "i know ur in there"),
                Reply.of("im still here"), Reply.of("say something", "even no"), Reply.of("..."));
        put(Intent.SILENCE, HumanRole.BANDIT,
                Reply.of("hello?"), Reply.of("i can see the smoke", "i know ur in there"),
                Reply.of("im still here"), Reply.of("dont do that"),
                Reply.of("u can hear me fine"));
        put(Intent.SILENCE, HumanRole.TRADER,
                Reply.of("anyone"), Reply.of("ill be gone by morning", "last chance"));

        put(Intent.INSIDE_IDLE, HumanRole.REFUGEE,
                Reply.of("god that fire"), Reply.of("i can feel my hands again", "thats going to hurt"),
                Reply.of("i wont touch anything"),
                Reply.of("i thought that was it out there", "honestly"),
                Reply.of("its quiet in here"),
                Reply.of("ill be gone at first light"));
        put(Intent.INSIDE_IDLE, HumanRole.BANDIT,
                Reply.of("god that fire"), Reply.of("i can feel my hands again", "thats going to hurt"),
                Reply.of("u built this urself?"),
                Reply.of("thick door", "good"),
                Reply.of("u out here on ur own?"),
                Reply.of("ill be gone at first light"));
        put(Intent.INSIDE_IDLE, HumanRole.TRADER,
                Reply.of("ill lay it all out at first light", "not in the dark"),
                Reply.of("warm", "i wont stay long"),
                Reply.of("i walked a long way for a fire like this"));

        // BRUSH_OFF and DEFLECT differ from the others in one way. DEFLECT is also the pool pick
        // uses when an intent has no map at all, so it must stay filled for every role pick may be
        // asked for.
        put(Intent.BRUSH_OFF, HumanRole.REFUGEE,
                Reply.of("does it matter"), Reply.of("id rather not"),
                Reply.of("please", "not out here"),
                Reply.of("ill tell u inside"), Reply.of("its not important", "im freezing"));
        put(Intent.BRUSH_OFF, HumanRole.BANDIT,
                Reply.of("does it matter"), Reply.of("why do u care"),
                Reply.of("thats mine to know"),
                Reply.of("ill tell u inside"), Reply.of("u ask a lot of questions"));
        put(Intent.BRUSH_OFF, HumanRole.TRADER,
                Reply.of("thats my business"), Reply.of("ask me about goods"));

        // DEFLECT pools serve as the catch-all for unmapped intents in pick; removing them would
        // leave byRole null and make the role lookup throw NullPointerException.
        put(Intent.DEFLECT, HumanRole.REFUGEE,
                Reply.of("what"), Reply.of("?"), Reply.of("i cant type", "my hands"),
                Reply.of("sorry", "say again"), Reply.of("please just open the door"));
        put(Intent.DEFLECT, HumanRole.BANDIT,
                Reply.of("what"), Reply.of("?"), Reply.of("sorry", "say again"),
                Reply.of("is that a yes"), Reply.of("man just open the door"));
        put(Intent.DEFLECT, HumanRole.TRADER,
                Reply.of("what"), Reply.of("?"), Reply.of("do u want to trade or not"));
    }

    /* ---------------------------------------------------------------
       The sequences — situations too many-stepped for single pools.
       --------------------------------------------------------------- */

    /** Hunger escalates step by step — mild, then honest, then naming it. */
    private static final List<Reply> ASK_FOR_FOOD = List.of(
            Reply.of("sorry", "do u have anything to eat"),
            Reply.of("i havent eaten in {three|four|five|six} days"),
            Reply.of("please", "anything", "scraps, i dont care"),
            Reply.of("...", "sorry", "i wont ask again"));

    /**
     * Chosen uniformly by fed, with no memory of earlier picks, so the same thanks can repeat
     * across calls. The brace in the second entry resolves to one of three endings.
     */
    private static final List<Reply> FED = List.of(
            Reply.of("oh god", "thank u"),
            Reply.of("thank you", "i havent eaten since {tuesday|the storm|i left}"),
            Reply.of("...", "sorry", "im not usually like this", "thank u"),
            Reply.of("thats", "thank u", "seriously"),
            Reply.of("ur a good one"),
            Reply.of("i wont forget this"));

    /**
     * REPAY_INSIDE and REPAY_OUTSIDE are the two halves selected by the inside flag of repay; both
     * promise payment rather than giving it.
     */
    private static final List<Reply> REPAY_INSIDE = List.of(
            Reply.of("ill be gone by morning", "i want to leave u something for this"),
            Reply.of("ill keep out of ur way", "and ill make it up to u before i go"),
            Reply.of("ill sit by the fire till its light", "then ill go", "i have something for u"),
            Reply.of("u saved my life", "let me pay u back in the morning"),
            Reply.of("one night", "thats all", "and i wont leave empty handed, i promise"));

    /**
     * Used when repay is called with inside false; it has four entries against five for the inside
     * list, so each outside line is drawn with probability one in four.
     */
    private static final List<Reply> REPAY_OUTSIDE = List.of(
            Reply.of("thats enough to keep me going", "let me leave u something"),
            Reply.of("i wont bother u again", "but take something off me first"),
            Reply.of("u didnt have to do that", "i want u to have something"),
            Reply.of("ok", "im not leaving without giving u something back"));

    /**
     * Each parting beat is four lines long, and read uniformly by gratefulParting.
     */
    private static final List<Reply> GRATEFUL_PARTING = List.of(
            Reply.of("im gonna head off", "thank u for everything", "here", "take this"),
            Reply.of("ok", "its light out", "i should go", "i want u to have this"),
            Reply.of("thank u", "really", "i had nothing left", "take it, i want u to"),
            Reply.of("thats me", "i owe u", "here", "its not much"),
            Reply.of("ill go", "u didnt have to do any of that", "take this", "please"));

    /** Knocking — pick tuned to how the place is spoken of by the road. */
    private static final List<Reply> KNOCK_NEUTRAL = List.of(
            Reply.of("hello?", "pls open"),
            Reply.of("hello", "anyone in there"),
            Reply.of("please", "i saw the light on"),
            Reply.of("hello?", "im not armed"));
    /**
     * Selected by knock when reputation is at least 30.
     */
    private static final List<Reply> KNOCK_WELL_SPOKEN_OF = List.of(
            Reply.of("hello?", "someone on the road said u open the door"),
            Reply.of("please", "they said u fed a man up here", "is that true"),
            Reply.of("hello", "i walked a long way for this door specifically"),
            Reply.of("i heard about this place", "i heard u were decent"));
    /**
     * Selected by knock when reputation is at most -30; any value strictly between the two
     * thresholds gets KNOCK_NEUTRAL.
     */
    private static final List<Reply> KNOCK_FEARED = List.of(
            Reply.of("hello?", "i know what they say about this place", "im asking anyway"),
            Reply.of("please", "i heard u dont open", "i had nowhere else"),
            Reply.of("hello", "they told me not to come here", "please"),
            Reply.of("i know", "i heard", "im out of options"));

    /**
     * Drawn with Minecraft's RandomSource rather than java.util.Random; both offer nextInt(bound),
     * so the draw works the same way.
     */
    private static final List<Reply> TRADE_OUTSIDE = List.of(
            Reply.of("not out here", "let me in and ill show u what i have"),
            Reply.of("im not unpacking in this", "open the door"),
            Reply.of("inside", "i cant feel my hands"));

    /**
     * Every entry opens with the same line and differs only in its second message, so the first
     * thing the player sees on a grab is always that same request.
     */
    private static final List<Reply> GRABBED = List.of(
            Reply.of("please stop touching me", "ill go if u do that again"),
            Reply.of("please stop touching me", "im not gonna hurt u"),
            Reply.of("please stop touching me", "ill leave if u keep doing that"),
            Reply.of("please stop touching me", "im asking nicely"));

    /**
     * The second-grab lines are drawn by grabbedAgain. Choosing between grabbed and grabbedAgain
     * is left to the caller, which must count the grabs itself.
     */
    private static final List<Reply> GRABBED_AGAIN = List.of(
            Reply.of("no", "i told u not to touch me", "im done", "keep it"),
            Reply.of("thats twice", "get off me", "ill take my chances out there"),
            Reply.of("ok", "i asked u once", "im going", "sorry i knocked"));

    /**
     * Drawn by foodDeclined through a RandomSource.
     */
    private static final List<Reply> FOOD_DECLINED = List.of(
            Reply.of("im alright now", "thank u though"),
            Reply.of("uve done enough", "keep it"),
            Reply.of("no", "u need that more than me now"),
            Reply.of("im full", "first time in weeks"));

    /**
     * Six short reactions drawn by attacked through a RandomSource; four are single-line beats.
     */
    private static final List<Reply> ATTACKED = List.of(
            Reply.of("what", "WHAT"), Reply.of("no no no"),
            Reply.of("im not armed", "IM NOT ARMED"),
            Reply.of("what are u doing"), Reply.of("stop"),
            Reply.of("ok ok im going"));

    /**
     * Drawn by fled through a RandomSource.
     */
    private static final List<Reply> FLED = List.of(
            Reply.of("everyone is going to hear about this"),
            Reply.of("i hope it was worth it"),
            Reply.of("theyll know what u are"),
            Reply.of("ur done", "everyone on this road will know"));

    /**
     * Read by irritated with a clamped step rather than at random, so repeated irritation climbs
     * through the three lines and then keeps repeating "forget it".
     */
    private static final List<Reply> IRRITATED = List.of(
            Reply.of("are u playing with me"),
            Reply.of("im going to die out here", "and this is what ur doing"),
            Reply.of("forget it"));

    /**
     * Map.of gives an immutable role map; parting reads it with getOrDefault, so a role with no
     * key here gets the REFUGEE list.
     */
    private static final Map<HumanRole, List<Reply>> PARTING = Map.of(
            HumanRole.REFUGEE, List.of(
                    Reply.of("ok", "ill try the next one"),
                    Reply.of("i hope someone opens for u one day"),
                    Reply.of("...ok")),
            HumanRole.BANDIT, List.of(
                    Reply.of("ill be around"), Reply.of("see u"), Reply.of("fine")),
            HumanRole.TRADER, List.of(
                    Reply.of("another time"), Reply.of("im walking on")));

    /* ----- Forced entry ----- */

    private static final List<Reply> FORCING = List.of(
            Reply.of("ok"), Reply.of("alright"), Reply.of("i did ask"),
            Reply.of("have it ur way then"), Reply.of("u should have opened it"));

    /**
     * Same role-keyed layout as PARTING. TRADER entries announce that the NPC sells and point at
     * right-clicking, while the other roles only react to the warmth.
     */
    private static final Map<HumanRole, List<Reply>> ENTERING = Map.of(
            HumanRole.REFUGEE, List.of(
                    Reply.of("oh god", "...thank you"),
                    Reply.of("thank you"),
                    Reply.of("oh thats better")),
            HumanRole.BANDIT, List.of(
                    Reply.of("thanks"), Reply.of("oh god", "...thank you"), Reply.of("ok", "thats better")),
            HumanRole.TRADER, List.of(
                    Reply.of("much obliged", "im trading", "ill show u what i have"),
                    Reply.of("kind of u", "im a trader", "have a look at what i carry"),
                    Reply.of("thank u", "i sell", "right click me and see if anything is any use"),
                    Reply.of("appreciated", "im carrying goods", "seeds mostly", "u wont find them out there")));

    /* ----- Asked to leave ----- */

    private static final List<Reply> LET_ME_OUT = List.of(
            Reply.of("can u get the door"), Reply.of("im heading out", "if u dont mind"),
            Reply.of("hello?"), Reply.of("..."));

    /* ----- What a man says with a knife at his throat ----- */

    private static final List<Reply> BEGGING = List.of(
            Reply.of("wait", "wait", "i have a place", "ill draw it for u"),
            Reply.of("ok", "ok", "im done", "theres a cache", "ill tell u where"),
            Reply.of("dont", "please", "i can pay u for this"),
            Reply.of("stop", "i have supplies buried", "all of it, take it"),
            Reply.of("im done", "im done", "let me go and ill mark it on a map"));

    /**
     * Drawn uniformly by spared.
     */
    private static final List<Reply> SPARED = List.of(
            Reply.of("...thank u", "heres where it is", "its worth the walk"),
            Reply.of("u didnt have to do that", "nobody else would have"),
            Reply.of("ok", "im going", "take it", "im sorry"));

    /**
     * Drawn uniformly by mercyRefused.
     */
    private static final List<Reply> MERCY_REFUSED = List.of(
            Reply.of("...course not"), Reply.of("figures"), Reply.of("fine", "come on then"));

    /**
     * Clamps the step to the last index so callers can keep incrementing. For step 0 the first
     * beat is returned, and step 7 gives index min(7, 3) = 3, the final "i wont ask again" beat. A
     * negative step is not clamped and makes get throw IndexOutOfBoundsException.
     */
    public static Reply askForFood(int step) {
        return ASK_FOR_FOOD.get(Math.min(step, ASK_FOR_FOOD.size() - 1));
    }

    /**
     * Returns the number of hunger beats, currently four, so a caller can tell when the escalation
     * has reached its final beat.
     */
    public static int askForFoodSteps() {
        return ASK_FOR_FOOD.size();
    }

    /**
     * Uniform draw; nextInt(size) yields 0 to size minus 1, so every entry is reachable and none
     * is favoured.
     */
    public static Reply fed(Random rng) {
        return FED.get(rng.nextInt(FED.size()));
    }

    /**
     * The boolean chooses the list before the draw, so an inside draw never returns an outside
     * line.
     */
    public static Reply repay(boolean inside, Random rng) {
        List<Reply> pool = inside ? REPAY_INSIDE : REPAY_OUTSIDE;
        return pool.get(rng.nextInt(pool.size()));
    }

    /**
     * Uniform draw over five beats.
     */
    public static Reply gratefulParting(Random rng) {
        return GRATEFUL_PARTING.get(rng.nextInt(GRATEFUL_PARTING.size()));
    }

    /**
     * Thresholds are inclusive: 30 gives the well-spoken list, 29 and -29 give neutral, and -30
     * gives the feared list. The ternaries are tested in order, so a value can only reach the
     * feared check after failing the well-spoken one.
     */
    public static Reply knock(int reputation, Random rng) {
        List<Reply> pool = reputation >= 30 ? KNOCK_WELL_SPOKEN_OF
                : reputation <= -30 ? KNOCK_FEARED : KNOCK_NEUTRAL;
        return pool.get(rng.nextInt(pool.size()));
    }

    /**
     * Uniform draw through RandomSource.nextInt.
     */
    public static Reply tradeOutside(RandomSource rng) {
        return TRADE_OUTSIDE.get(rng.nextInt(TRADE_OUTSIDE.size()));
    }

    /**
     * Uniform draw through RandomSource.nextInt.
     */
    public static Reply foodDeclined(RandomSource rng) {
        return FOOD_DECLINED.get(rng.nextInt(FOOD_DECLINED.size()));
    }

    /**
     * Uniform draw through RandomSource.nextInt.
     */
    public static Reply attacked(RandomSource rng) {
        return ATTACKED.get(rng.nextInt(ATTACKED.size()));
    }

    /**
     * Uniform draw through RandomSource.nextInt.
     */
    public static Reply fled(RandomSource rng) {
        return FLED.get(rng.nextInt(FLED.size()));
    }

    /**
     * Uniform draw through java.util.Random.
     */
    public static Reply grabbed(Random rng) {
        return GRABBED.get(rng.nextInt(GRABBED.size()));
    }

    /**
     * Uniform draw through java.util.Random.
     */
    public static Reply grabbedAgain(Random rng) {
        return GRABBED_AGAIN.get(rng.nextInt(GRABBED_AGAIN.size()));
    }

    /** A pool entry not already said this conversation, when one exists. */
    public static Reply pick(Intent intent, HumanRole role, Random rng, List<String> alreadySaid) {
        // An intent with no map in POOLS falls back to the DEFLECT map, so an unknown question
        // still gets a confused reply instead of a null.
        Map<HumanRole, List<Reply>> byRole = POOLS.get(intent);
        if (byRole == null) {
            byRole = POOLS.get(Intent.DEFLECT);
        }
        // Within the chosen intent, a role without its own list borrows the REFUGEE list.
        List<Reply> pool = byRole.get(role);
        if (pool == null) {
            pool = byRole.get(HumanRole.REFUGEE);
        }
        // Builds the candidates whose opening line is not in alreadySaid, using equals on the raw
        // template text. For example, with alreadySaid holding "hey", the REFUGEE GREETING pool
        // loses both replies that open with "hey" and keeps the "hello", "hello?" and "hi" ones.
        List<Reply> fresh = new ArrayList<>();
        for (Reply r : pool) {
            if (!alreadySaid.contains(r.messages().get(0))) {
                fresh.add(r);
            }
        }
        // When every entry has been filtered out, the whole pool is used again, so the NPC repeats
        // itself rather than going silent. The draw stays uniform over whichever list is chosen.
        List<Reply> from = fresh.isEmpty() ? pool : fresh;
        return from.get(rng.nextInt(from.size()));
    }

    /**
     * The step is clamped like askForFood: steps 0, 1 and 2 map to the three lines, and any larger
     * step stays on the last one.
     */
    public static Reply irritated(int step) {
        return IRRITATED.get(Math.min(step, IRRITATED.size() - 1));
    }

    /**
     * Uniform draw over five short lines.
     */
    public static Reply forcing(Random rng) {
        return FORCING.get(rng.nextInt(FORCING.size()));
    }

    public static Reply entering(HumanRole role, Random rng) {
        // getOrDefault evaluates the REFUGEE list on every call and returns it only when the role
        // has no key.
        List<Reply> pool = ENTERING.getOrDefault(role, ENTERING.get(HumanRole.REFUGEE));
        return pool.get(rng.nextInt(pool.size()));
    }

    /**
     * The step is clamped to the final "..." entry, so a long wait ends in repeated silence.
     */
    public static Reply letMeOut(int step) {
        return LET_ME_OUT.get(Math.min(step, LET_ME_OUT.size() - 1));
    }

    /**
     * Uniform draw over five beats.
     */
    public static Reply begging(Random rng) {
        return BEGGING.get(rng.nextInt(BEGGING.size()));
    }

    /**
     * Uniform draw over three beats.
     */
    public static Reply spared(Random rng) {
        return SPARED.get(rng.nextInt(SPARED.size()));
    }

    /**
     * Uniform draw over three one- or two-line replies.
     */
    public static Reply mercyRefused(Random rng) {
        return MERCY_REFUSED.get(rng.nextInt(MERCY_REFUSED.size()));
    }

    /**
     * Roles without a PARTING entry borrow the REFUGEE lines.
     */
    public static Reply parting(HumanRole role, Random rng) {
        List<Reply> pool = PARTING.getOrDefault(role, PARTING.get(HumanRole.REFUGEE));
        return pool.get(rng.nextInt(pool.size()));
    }

    /**
     * Resolve {@code {a|b|c}} → one option, and {@code %key%} → the
     * NPC's stored fact.
     */
    public static String resolve(String template, HumanFacts facts, Random rng) {
        // {option|option}
        String s = template;
        // The option pass runs before the fact pass, so an option that itself contains %key% still
        // gets its fact filled.
        int open;
        // Each round takes the first '{' that remains and rebuilds the string, so "{a|b} and
        // {c|d}" takes two rounds: one replaces "{a|b}", the next "{c|d}".
        while ((open = s.indexOf('{')) >= 0) {
            int close = s.indexOf('}', open);
            // A '{' with no later '}' stops the option pass and leaves the rest of the string,
            // including that brace, unchanged.
            if (close < 0) {
                break;
            }
            // split treats '|' as a regex metacharacter, hence the escape. Empty braces give one
            // empty option and resolve to nothing. Trailing empty options are dropped by split, so
            // "{a|}" always gives "a".
            String[] options = s.substring(open + 1, close).split("\\|");
            s = s.substring(0, open) + options[rng.nextInt(options.length)] + s.substring(close + 1);
        }
        // %key%
        int start;
        // Works like the brace loop: it takes the first '%' each round, pairs it with the next
        // '%', and substitutes the fact for the text between them.
        while ((start = s.indexOf('%')) >= 0) {
            int end = s.indexOf('%', start + 1);
            // A lone '%' with no partner stops the fact pass and stays in the text.
            if (end < 0) {
                break;
            }
            String key = s.substring(start + 1, end);
            // The fact is concatenated as a string, and rng is passed on so that facts.get can
            // vary its answer. For "%days% days" the key passed is "days".
            s = s.substring(0, start) + facts.get(key, rng) + s.substring(end + 1);
        }
        return s;
    }
}
