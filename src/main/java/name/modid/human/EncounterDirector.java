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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Sends strangers: at most one a night to each player, who comes in the dark, more surely the worse the storm.
 * The schedule ("uuid lastVisitDay plannedDay plannedTimeOfDay" lines) is kept in the world folder.
 */
public final class EncounterDirector {
    private static final long NIGHT = 13000, LAST_CALL = 21000;
    /** Odds of a visitor by the night's storm tier (mild, normal, heavy, blizzard). */
    private static final int[] CHANCE = {15, 50, 100, 100};
    private static final int RETRY = 600;

    private static final class Plan {
        long lastVisit = -1, day = -1, at = -1;
        HumanEntity sent;
    }

    private static final Map<UUID, Plan> PLANS = new HashMap<>();

    private EncounterDirector() {
    }

    public static void load(MinecraftServer server) {
        PLANS.clear(); // nothing carries over from another world
        for (String[] r : WorldRecords.read(file(server), 4)) {
            try {
                Plan p = new Plan();
                p.lastVisit = Long.parseLong(r[1]);
                p.day = Long.parseLong(r[2]);
                p.at = Long.parseLong(r[3]);
                PLANS.put(UUID.fromString(r[0]), p);
            } catch (IllegalArgumentException ignored) {
                // skip malformed lines
            }
        }
    }

    public static void save(MinecraftServer server) {
        List<String> lines = new ArrayList<>();
        PLANS.forEach((id, p) -> lines.add(id + " " + p.lastVisit + " " + p.day + " " + p.at));
        WorldRecords.write(file(server), lines);
    }

    /** Forgets tonight's plans and whom it has sent, so a cleared stranger is not waited on. */
    public static void reset() {
        PLANS.clear();
    }

    public static void tick(MinecraftServer server) {
        if (server.getTickCount() % 20 != 0) return;
        ServerLevel level = server.overworld();
        long clock = level.getDefaultClockTime(), day = clock / 24000L, tod = clock % 24000L;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player.isCreative() || player.isSpectator() || player.level() != level) continue;
            Plan plan = PLANS.computeIfAbsent(player.getUUID(), id -> new Plan());
            if (plan.sent != null && !plan.sent.isRemoved()) continue; // one at a time
            plan.sent = null;
            if (tod < NIGHT || tod >= LAST_CALL) continue;
            if (plan.day != day) {
                // Decide once, at nightfall: the storm and what the road says of him set the odds.
                plan.day = day;
                plan.at = -1;
                int chance = CHANCE[HardcoreWinter.nightTier(day)] + Reputation.of(player) / 4;
                if (plan.lastVisit != day && level.getRandom().nextInt(100) < chance) {
                    plan.at = tod + 200 + level.getRandom().nextInt(1400);
                }
            }
            if (plan.at < 0 || tod < plan.at) continue;
            HumanEntity human = HardcoreWinter.spawnStranger(player, null);
            if (human == null) {
                plan.at = tod + RETRY; // no usable door yet: ask again later tonight
                continue;
            }
            HumanLog.event(human, "sent by the director to %s (storm tier %d)",
                    player.getGameProfile().name(), HardcoreWinter.nightTier(day));
            plan.sent = human;
            plan.lastVisit = day;
            plan.at = -1;
        }
    }

    private static Path file(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve("hardcore-winter-encounters.dat");
    }
}
