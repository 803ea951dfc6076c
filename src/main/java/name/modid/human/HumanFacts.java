package name.modid.human;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** A stranger's backstory; a bandit's story slips now and then, and each slip is a contradiction. */
public final class HumanFacts {
    private static final String[] PLACES = {"Harrow", "Eastmere", "Caldwick", "Oakhollow", "Brannock",
            "Lowfield", "Stennet", "Kettlewell", "Marrow Pass", "Greyford"};
    private static final String[] COMPANY = {"alone", "just me", "on my own"};

    private final Map<String, String> truth = new HashMap<>();
    private final Map<String, String> told = new HashMap<>();
    private final boolean liar;
    private int contradictions;

    private HumanFacts(boolean liar) {
        this.liar = liar;
    }

    public static HumanFacts roll(HumanRole role, String name) {
        Random r = new Random();
        HumanFacts f = new HumanFacts(role == HumanRole.BANDIT);
        f.truth.put("name", name);
        f.truth.put("origin", PLACES[r.nextInt(PLACES.length)]);
        f.truth.put("days", String.valueOf(3 + r.nextInt(10)));
        f.truth.put("company", COMPANY[r.nextInt(COMPANY.length)]);
        return f;
    }

    /** The fact for a template key; a liar who has told it before sometimes tells it differently. */
    public String get(String key, Random rng) {
        String value = truth.get(key);
        if (value == null) return key; // never hand back a '%', Lines.resolve would loop
        if (liar && told.containsKey(key) && rng.nextInt(3) == 0) {
            if (key.equals("origin")) value = PLACES[rng.nextInt(PLACES.length)];
            else if (key.equals("days")) value = String.valueOf(Integer.parseInt(value) + 2 + rng.nextInt(4));
        }
        String before = told.putIfAbsent(key, value);
        if (before != null && !before.equals(value)) {
            contradictions++;
        }
        return value;
    }

    public int contradictions() {
        return contradictions;
    }
}
