/*
 * Records starter-camp campfire positions per world through WorldRecords and answers whether any
 * camp lies within a horizontal radius. reset drops the cache, so the next call reloads from the
 * current world.
 */
package name.modid;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;

// Campfire positions of the starter camps placed in this world.
public final class StarterCamps {
    private static final WorldRecords<BlockPos> RECORDS = WorldRecords.positions("hardcore-winter-camps.dat");

    private StarterCamps() {}

    public static void reset() {
        RECORDS.reset();
    }

    public static void add(MinecraftServer server, BlockPos campfirePos) {
        RECORDS.add(server, campfirePos.immutable());
    }

    public static boolean anyWithin(MinecraftServer server, BlockPos pos, int radius) {
        // Squared distances are compared in long. For example, radius 10 gives 100, so a camp at
        // dx 6, dz 8 (36 + 64 = 100) counts.
        long r2 = (long) radius * radius;
        return RECORDS.all(server).stream().anyMatch(p -> WorldRecords.flatDist2(p, pos) <= r2);
    }
}
