/*
 * Keeps each player's reputation in a static map keyed by UUID. load replaces the map from the
 * world-folder file and save writes it back in the same form. The award methods change it through
 * add, which clamps to -100..100, and roll turns the score into weighted odds for the role of the
 * next stranger.
 */
package name.modid.human;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import name.modid.HardcoreWinter;
import name.modid.WorldRecords;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.LevelResource;

/** What the road says about each player, -100..100; one "uuid score" line each in the world folder. */
public final class Reputation {
    private static final Map<UUID, Integer> SCORES = new HashMap<>();

    private Reputation() {
    }

    public static void load(MinecraftServer server) {
        SCORES.clear(); // nothing carries over from another world
        // Each record has two fields. A bad UUID or number throws IllegalArgumentException
        // (NumberFormatException is one), and only that line is dropped.
        for (String[] r : WorldRecords.read(file(server), 2)) {
            try {
                SCORES.put(UUID.fromString(r[0]), Integer.parseInt(r[1]));
            } catch (IllegalArgumentException ignored) {
                // skip malformed lines
            }
        }
    }

    public static void save(MinecraftServer server) {
        List<String> lines = new ArrayList<>();
        SCORES.forEach((id, score) -> lines.add(id + " " + score));
        WorldRecords.write(file(server), lines);
    }

    public static int of(ServerPlayer player) {
        // A player with no entry counts as 0.
        return SCORES.getOrDefault(player.getUUID(), 0);
    }

    /** Who knocks: the well spoken of draw refugees and traders, the feared draw bandits. */
    public static HumanRole roll(ServerPlayer player, RandomSource rng) {
        int rep = of(player);
        // Integer division truncates toward zero. Reputation 0 gives 50/20/30 for
        // refugee/trader/bandit, 100 gives 75/30/10, and -100 gives 25/10/50.
        int refugee = 50 + rep / 4, trader = 20 + rep / 10, bandit = 30 - rep / 5;
        int r = rng.nextInt(refugee + trader + bandit);
        return r < refugee ? HumanRole.REFUGEE : r < refugee + trader ? HumanRole.TRADER : HumanRole.BANDIT;
    }

    public static void traded(ServerPlayer player) {
        add(player, 2);
    }

    public static void helped(ServerPlayer player) {
        add(player, 10);
    }

    public static void murdered(ServerPlayer player) {
        add(player, -35);
    }

    private static void add(ServerPlayer player, int delta) {
        SCORES.put(player.getUUID(), Math.max(-100, Math.min(100, of(player) + delta)));
    }

    private static Path file(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve("hardcore-winter-reputation.dat");
    }
}
