package name.modid;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

// Oasis centres recorded by OasisFeature as chunks generate, kept for /locateoasis and the axolotls.
public final class Oases {
    private static final WorldRecords<BlockPos> RECORDS = WorldRecords.positions("hardcore-winter-oases.dat");

    private Oases() {}

    public static void reset() {
        RECORDS.reset();
    }

    public static void add(MinecraftServer server, BlockPos center) {
        RECORDS.add(server, center.immutable());
    }

    public static List<BlockPos> all(MinecraftServer server) {
        return RECORDS.all(server);
    }

    // Closest horizontally; null when none is recorded.
    public static BlockPos nearest(MinecraftServer server, BlockPos from) {
        BlockPos best = null;
        long bestDist = Long.MAX_VALUE;
        for (BlockPos p : all(server)) {
            long d = WorldRecords.flatDist2(p, from);
            if (d < bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }
}
