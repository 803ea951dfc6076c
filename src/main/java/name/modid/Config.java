/*
 * Holds the mod's settings in static fields that other code reads directly. load fills them from
 * the properties file, or writes the DEFAULTS text when the file is absent. Any key it cannot use
 * falls back to the value given in its own call.
 */
package name.modid;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

// Settings from config/hardcore-winter.properties. The file is written with the defaults when absent;
// a key that is missing or unreadable keeps its default.
public final class Config {
    public static boolean forceHardcore = true;
    public static double leafDecayChance = 0.002;
    public static double plantDeathChance = 0.01;
    public static int heatRequiredTier = 1;
    // Read on the render thread.
    public static volatile boolean skyGrading = true;

    /**
     * Written verbatim when the file is missing. Its values must match the field initialisers and
     * the fallbacks in load, or a fresh file and a missing key would disagree.
     */
    private static final String DEFAULTS = """
            # Hardcore Winter settings. Delete this file to get the defaults back.
            # Force Hard difficulty and lock it when the server starts.
            forceHardcore=true
            # Chance per second (0..1) that an exposed leaf block dies.
            leafDecayChance=0.002
            # Chance per second (0..1) that an exposed plant dies.
            plantDeathChance=0.01
            # Heat tier (0..3) that keeps grass and crops alive: 1 torch or lantern, 2 furnace or magma, 3 fire or campfire.
            heatRequiredTier=1
            # Grey the sky during storms (client).
            skyGrading=true
            """;

    private Config() {}

    public static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("hardcore-winter.properties");
        Properties p = new Properties();
        try {
            // An I/O error here only logs. Parsing below still runs with whatever p holds, so
            // unread keys take their defaults.
            if (Files.exists(file)) {
                try (Reader r = Files.newBufferedReader(file)) {
                    p.load(r);
                }
            } else {
                // After the defaults are written, p stays empty, so every field takes its
                // fallback, which equals the text just written.
                Files.createDirectories(file.getParent());
                Files.writeString(file, DEFAULTS);
            }
        } catch (IOException e) {
            HardcoreWinter.LOGGER.warn("Failed to read or write {}: {}", file, e.toString());
        }
        forceHardcore = bool(p, "forceHardcore", true);
        leafDecayChance = number(p, "leafDecayChance", 0.002);
        plantDeathChance = number(p, "plantDeathChance", 0.01);
        // The cast truncates, so heatRequiredTier=2.7 becomes 2.
        heatRequiredTier = (int) number(p, "heatRequiredTier", 1);
        skyGrading = bool(p, "skyGrading", true);
    }

    private static boolean bool(Properties p, String key, boolean def) {
        String v = p.getProperty(key, "").trim();
        // Only "true" or "false", in any case, overrides def. Anything else, such as "yes" or a
        // missing key, returns def.
        return v.equalsIgnoreCase("true") || (!v.equalsIgnoreCase("false") && def);
    }

    private static double number(Properties p, String key, double def) {
        try {
            // A missing or non-numeric value makes parseDouble throw, and def is returned instead.
            return Double.parseDouble(p.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
