package name.modid.human;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import name.modid.HardcoreWinter;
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
        for (String[] r : read(file(server), 2)) {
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
        write(file(server), lines);
    }

    public static int of(ServerPlayer player) {
        return SCORES.getOrDefault(player.getUUID(), 0);
    }

    /** Who knocks: the well spoken of draw refugees and traders, the feared draw bandits. */
    public static HumanRole roll(ServerPlayer player, RandomSource rng) {
        int rep = of(player);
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

    // Saved on each change: unlike the snow baselines nothing else writes it before a crash.
    private static void add(ServerPlayer player, int delta) {
        SCORES.put(player.getUUID(), Math.max(-100, Math.min(100, of(player) + delta)));
        save(player.level().getServer());
    }

    private static Path file(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve("hardcore-winter-reputation.dat");
    }

    /** The space-separated records of a world file with exactly {@code fields} fields. */
    static List<String[]> read(Path p, int fields) {
        List<String[]> out = new ArrayList<>();
        if (!Files.exists(p)) return out;
        try {
            for (String line : Files.readAllLines(p)) {
                String[] parts = line.trim().split(" ");
                if (parts.length == fields) out.add(parts);
            }
        } catch (IOException e) {
            HardcoreWinter.LOGGER.warn("Failed to read {}: {}", p.getFileName(), e.toString());
        }
        return out;
    }

    /** Writes a temp file, then moves it over the old one. */
    static void write(Path p, List<String> lines) {
        try {
            Files.createDirectories(p.getParent());
            Path tmp = p.resolveSibling(p.getFileName() + ".tmp");
            Files.write(tmp, lines);
            Files.move(tmp, p, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            HardcoreWinter.LOGGER.warn("Failed to save {}: {}", p.getFileName(), e.toString());
        }
    }
}
