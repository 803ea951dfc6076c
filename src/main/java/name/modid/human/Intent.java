/*
 * Turns a typed chat line into intents. normalize lower-cases the line, strips punctuation and
 * expands shorthand; then each constant's phrases, pre-split into words, are sought as runs of
 * consecutive words, with typo tolerance from close and distance. A matched phrase of n words
 * weighs 2n+1, and the two heaviest intents become best and secondary. Constants without phrases
 * never match a keyword; score itself yields QUESTION for an unplaced question and DEFLECT when
 * nothing fits.
 */
package name.modid.human;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

/** What the player's typed line is after, by keyword phrases; DEFLECT when nothing matches. */
public enum Intent {
    GREETING("hello", "hi", "hey", "hiya", "howdy", "yo", "sup", "evening", "morning", "good evening", "greetings"),
    IDENTITY("who are you", "who is this", "who is it", "who is there", "whos there", "your name", "whats your name",
            "what is your name", "name", "identify yourself"),
    ORIGIN("where are you from", "where you from", "where did you come from", "where do you come from",
            "come from", "came from", "hometown", "where do you live", "where is home"),
    CONDITION("are you hurt", "are you ok", "are you okay", "you ok", "you alright", "are you alright",
            "how are you", "hurt", "injured", "wounded", "frostbite", "sick", "bleeding", "freezing"),
    WANTS("what do you want", "what you want", "what do you need", "what are you after", "why are you here",
            "want", "need", "looking for"),
    DURATION("how long", "how many days", "since when", "how many nights"),
    ALONE("alone", "anyone with you", "on your own", "by yourself", "who is with you", "company", "with anyone"),
    FATE("what happened", "your family", "family", "friends", "wife", "husband", "kids", "children",
            "where are they", "the others"),
    WHY_LEFT("why did you leave", "why leave", "why you leave", "why did you go", "leave home", "left home"),
    SURVIVAL("how did you survive", "survive", "survived", "still alive", "how are you alive",
            "what do you eat", "how do you eat", "how do you live"),
    QUESTION,
    SUSPICION("trust", "lying", "liar", "lie", "prove", "armed", "weapon", "bandit", "how do i know",
            "suspicious", "trick", "trap", "thief"),
    REFUSAL("go away", "leave", "no", "nope", "get lost", "piss off", "not opening", "never", "scram",
            "beat it", "get out", "leave me alone", "no way", "buzz off", "not coming in", "go", "begone"),
    ACCEPTANCE("come in", "ok", "okay", "yes", "yeah", "yep", "sure", "fine", "alright", "welcome", "get in",
            "in you go", "door is open", "opening", "enter", "come inside"),
    THREAT("kill", "shoot", "stab", "i will hurt", "hurt you", "die", "dead", "murder", "back off", "or else",
            "sword", "axe"),
    OFFER("food", "eat", "bread", "hungry", "take this", "have this", "here take", "meal", "soup", "drink",
            "something to eat", "want food", "some food", "want to eat", "you hungry"),
    INSULT("idiot", "stupid", "moron", "loser", "ugly", "dumb", "shut up", "fuck", "shit", "bitch", "bastard",
            "scum", "freak", "trash", "pathetic", "rat", "filth"),
    SILENCE, INSIDE_IDLE, BRUSH_OFF, DEFLECT;

    /** The best match and a secondary tone (DEFLECT when none). */
    public record Score(Intent best, Intent flavor) {}

    private final String[][] phrases;

    /**
     * Splitting once here lets matches compare word by word, so "good evening" must appear as two
     * adjacent words.
     */
    Intent(String... phrases) {
        this.phrases = new String[phrases.length][];
        for (int i = 0; i < phrases.length; i++) this.phrases[i] = phrases[i].split(" ");
    }

    private static final Map<String, String> SHORTHAND = Map.ofEntries(
            Map.entry("u", "you"), Map.entry("ya", "you"), Map.entry("r", "are"), Map.entry("ur", "your"),
            Map.entry("yours", "your"), Map.entry("wat", "what"), Map.entry("wut", "what"),
            Map.entry("k", "ok"), Map.entry("pls", "please"), Map.entry("plz", "please"), Map.entry("y", "why"),
            Map.entry("nah", "no"), Map.entry("yea", "yeah"), Map.entry("tho", "though"));
    /**
     * A line starting with one of these counts as a question even without a question mark.
     */
    private static final Set<String> ASKING = Set.of("what", "why", "how", "where", "when", "who", "which",
            "can", "do", "did", "are", "is", "will", "have");

    /** Lower case, letters and digits only, chat shorthand spelled out. */
    public static String normalize(String raw) {
        StringBuilder out = new StringBuilder();
        // Apostrophes go before splitting, so "what's" becomes "whats" and matches the IDENTITY
        // phrase rather than "what s"; shorthand applies only to whole words.
        for (String w : raw.toLowerCase().replace("'", "").split("[^a-z0-9]+")) {
            if (w.isEmpty()) continue;
            if (!out.isEmpty()) out.append(' ');
            out.append(SHORTHAND.getOrDefault(w, w));
        }
        return out.toString();
    }

    public static Score score(String raw) {
        return score(raw, 1);
    }

    /** Classifies with up to {@code tolerance} typos per long keyword. */
    public static Score score(String raw, int tolerance) {
        String norm = normalize(raw);
        // Splitting an empty string would give one empty word; an empty array makes every phrase
        // fail to match.
        String[] words = norm.isEmpty() ? new String[0] : norm.split(" ");
        Map<Intent, Integer> hits = new EnumMap<>(Intent.class);
        for (Intent intent : values()) {
            for (String[] p : intent.phrases) {
                // Weights run 3, 5, 7 by phrase length, and merge keeps each intent's longest:
                // "what do you want" gives WANTS 9, not the 3 of "want".
                if (matches(words, p, tolerance)) hits.merge(intent, p.length * 2 + 1, Math::max);
            }
        }
        Intent best = DEFLECT, second = DEFLECT;
        for (Intent i : hits.keySet()) {
            // EnumMap keys come in declaration order, and on a tie the earlier intent stays. "why
            // did you leave" gives WHY_LEFT 9 as best and REFUSAL 3, from "leave", as second.
            if (best == DEFLECT || hits.get(i) > hits.get(best)) { second = best; best = i; }
            else if (second == DEFLECT || hits.get(i) > hits.get(second)) second = i;
        }
        // A question he can't place; one that only a wider match would catch is a "say again" instead.
        if (best == DEFLECT && words.length > 0 && (raw.contains("?") || ASKING.contains(words[0]))
                && (tolerance >= 2 || score(raw, 2).best() == QUESTION)) {
            // At tolerance 1 this asks the tolerance-2 pass. If that pass matches a keyword, its
            // best isn't QUESTION, so the line stays DEFLECT; if it matches nothing, it returns
            // QUESTION at once, since tolerance 2 skips the recursion.
            best = QUESTION;
        }
        // INSULT takes the secondary slot whenever it matched without winning, so "where are you
        // from idiot" gives ORIGIN flavoured INSULT.
        Intent flavor = hits.containsKey(INSULT) && best != INSULT ? INSULT : second;
        return new Score(best, flavor);
    }

    private static boolean matches(String[] words, String[] phrase, int tolerance) {
        outer:
        for (int s = 0; s + phrase.length <= words.length; s++) {
            for (int k = 0; k < phrase.length; k++) {
                if (!close(words[s + k], phrase[k], tolerance)) continue outer;
            }
            return true;
        }
        return false;
    }

    /** Short words must be exact; longer ones allow a typo, two for long words with a wider tolerance. */
    private static boolean close(String word, String key, int tolerance) {
        if (word.equals(key)) return true;
        int len = key.length();
        // Keys of 8 or more letters allow tolerance edits and 6-7 letters at most one; 4-5 letters
        // allow one only at tolerance 2 with the same first letter, and shorter keys allow none.
        // At tolerance 1 "survivd" matches "survived", but "helo" does not match "hello".
        int allowed = len >= 8 ? tolerance : len >= 6 ? Math.min(tolerance, 1)
                : len >= 4 && tolerance >= 2 && word.charAt(0) == key.charAt(0) ? 1 : 0;
        // The length check rejects far-off words before the table is built.
        return allowed > 0 && Math.abs(word.length() - len) <= allowed && distance(word, key) <= allowed;
    }

    /** Edit distance counting a swap of neighbours as one edit. */
    private static int distance(String a, String b) {
        int[][] d = new int[a.length() + 1][b.length() + 1];
        for (int i = 0; i <= a.length(); i++) d[i][0] = i;
        for (int j = 0; j <= b.length(); j++) d[0][j] = j;
        for (int i = 1; i <= a.length(); i++) {
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
                // A neighbour swap counts as one edit, so "freind" is 1 from "friend" rather than
                // 2.
                if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
                    d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
                }
            }
        }
        return d[a.length()][b.length()];
    }
}
