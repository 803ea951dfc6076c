/*
 * Derives a few typing habits from a random seeded by the name's hash, so the same name always
 * gets the same habits. apply then rewrites each outgoing line in a fixed order: spelled-out
 * shorthand, an occasional swapped pair, trailing dots, then a leading capital.
 */
package name.modid.human;

import java.util.Random;

/** How one person types, steady for a name: capitals, spelled-out words, trailing dots, the odd typo. */
public final class TypingProfile {
    private final boolean capitalizes;
    private final boolean spellsOut;
    private final float dots;
    private final float typos;

    private TypingProfile(Random r) {
        capitalizes = r.nextInt(4) == 0;
        spellsOut = r.nextInt(4) == 0;
        dots = r.nextInt(3) == 0 ? 0.3f : 0f;
        typos = r.nextFloat() * 0.3f;
    }

    public static TypingProfile forName(String name) {
        return new TypingProfile(new Random(name.hashCode()));
    }

    public String apply(String line, Random rng) {
        String s = line;
        // Padding with spaces lets the whole-word replacements also hit the first and last word.
        if (spellsOut) s = (" " + s + " ").replace(" u ", " you ").replace(" ur ", " your ").trim();
        if (rng.nextFloat() < typos) s = typo(s, rng);
        // Dots are added only after a letter, never after punctuation such as a question mark.
        if (rng.nextFloat() < dots && Character.isLetter(s.charAt(s.length() - 1))) s += "..";
        if (capitalizes) s = Character.toUpperCase(s.charAt(0)) + s.substring(1);
        return s;
    }

    /** Swaps two neighbouring letters in one plain lower-case word (never names or numbers). */
    private static String typo(String s, Random rng) {
        String[] words = s.split(" ");
        int start = rng.nextInt(words.length);
        for (int n = 0; n < words.length; n++) {
            String w = words[(start + n) % words.length];
            if (w.length() >= 4 && w.chars().allMatch(c -> c >= 'a' && c <= 'z')) {
                // i runs from 1 to length-2, so the first letter stays put: "cold" becomes "clod"
                // or "codl".
                int i = 1 + rng.nextInt(w.length() - 2);
                char[] c = w.toCharArray();
                char t = c[i]; c[i] = c[i + 1]; c[i + 1] = t;
                words[(start + n) % words.length] = new String(c);
                return String.join(" ", words);
            }
        }
        return s;
    }
}
