package name.modid.human;

import java.util.ArrayList;
import java.util.List;

/** The question menu at the door. Ids 100-111 are the fixed answers that Conversation.ask handles itself. */
public final class Questions {

    public record Q(int id, String text, Intent intent) {}

    private static final List<Q> ALL = List.of(
            new Q(1, "who are you", Intent.IDENTITY),
            new Q(2, "where are you from", Intent.ORIGIN),
            new Q(3, "what do you want", Intent.WANTS),
            new Q(4, "are you hurt", Intent.CONDITION),
            new Q(5, "how long have you been out there", Intent.DURATION),
            new Q(6, "are you alone", Intent.ALONE),
            new Q(7, "why did you leave", Intent.WHY_LEFT),
            new Q(8, "what happened to the others", Intent.FATE),
            new Q(9, "how have you survived", Intent.SURVIVAL),
            new Q(10, "how do i know i can trust you", Intent.SUSPICION));

    /** The dialogue screen shows at most this many rows. */
    private static final int ROWS = 4;

    private Questions() {}

    public static Q byId(int id) {
        for (Q q : ALL) if (q.id() == id) return q;
        return null;
    }

    public static int idForIntent(Intent intent) {
        for (Q q : ALL) if (q.intent() == intent) return q.id();
        return -1;
    }

    /** Odds he answers: lower the more guarded he is and the more patience is spent. */
    public static int percent(Conversation c, Q q) {
        int odds = 92 - c.guardedness() * 9 - c.patienceSpentPercent() / 3;
        return Math.max(5, Math.min(95, odds));
    }

    /** The rows for the dialogue screen: the fixed answers, then the questions not yet answered. */
    public static List<DialoguePayload.Option> options(Conversation c) {
        HumanEntity e = c.entity();
        if (e.isBegging()) {
            return List.of(new DialoguePayload.Option(110, "go on. get out.", 100),
                    new DialoguePayload.Option(111, "no.", 100));
        }
        List<DialoguePayload.Option> rows = new ArrayList<>();
        rows.add(new DialoguePayload.Option(100, "come in", 100));
        rows.add(new DialoguePayload.Option(101, "go away", 100));
        if (c.hasContradicted()) {
            rows.add(new DialoguePayload.Option(102, "that's not what you said before", 100));
        }
        for (Q q : ALL) {
            if (rows.size() >= ROWS) break;
            if (!c.hasLearned(q.id())) rows.add(new DialoguePayload.Option(q.id(), q.text(), percent(c, q)));
        }
        return rows;
    }
}
