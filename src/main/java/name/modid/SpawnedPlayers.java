package name.modid;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

// Players who already got their starter camp in this world, so a rejoin gets no second one.
public final class SpawnedPlayers {
    private static final WorldRecords<UUID> RECORDS = new WorldRecords<>("hardcore-winter-spawned-players.dat",
            f -> UUID.fromString(f[0]), UUID::toString);

    private SpawnedPlayers() {}

    public static void reset() {
        RECORDS.reset();
    }

    public static boolean has(MinecraftServer server, UUID id) {
        return RECORDS.contains(server, id);
    }

    public static void add(MinecraftServer server, UUID id) {
        RECORDS.add(server, id);
    }
}
