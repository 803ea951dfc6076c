/*
 * Keeps a set of records in memory and mirrors it to a text file in the world folder. Each
 * instance remembers which server it loaded for. A call with a different server instance reloads
 * from that server's file, and reset forgets both. add rewrites the whole file, in insertion
 * order, after each new record. parse turns a line's space-split fields into a record and format
 * turns a record back into a line, so the two must round-trip.
 */
package name.modid;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

// A per-world set kept as plain text in the world folder, one record a line (like the baselines
// file). Loaded on first use for a server; every method locks, as worldgen threads add too.
public final class WorldRecords<T> {
    private final String fileName;
    private final Function<String[], T> parse;
    private final Function<T, String> format;
    private final Set<T> records = new LinkedHashSet<>();
    /**
     * Null until the first call and after reset, so the next call always loads.
     */
    private MinecraftServer server;

    WorldRecords(String fileName, Function<String[], T> parse, Function<T, String> format) {
        this.fileName = fileName;
        this.parse = parse;
        this.format = format;
    }

    static WorldRecords<BlockPos> positions(String fileName) {
        return new WorldRecords<>(fileName,
                f -> new BlockPos(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2])),
                p -> p.getX() + " " + p.getY() + " " + p.getZ());
    }

    static long flatDist2(BlockPos a, BlockPos b) {
        long dx = a.getX() - b.getX(), dz = a.getZ() - b.getZ();
        return dx * dx + dz * dz;
    }

    synchronized void reset() {
        records.clear();
        server = null;
    }

    synchronized List<T> all(MinecraftServer server) {
        load(server);
        // Returns a copy, so callers can iterate while other threads add.
        return List.copyOf(records);
    }

    synchronized boolean contains(MinecraftServer server, T record) {
        load(server);
        return records.contains(record);
    }

    synchronized void add(MinecraftServer server, T record) {
        load(server);
        // A duplicate changes nothing and skips the write.
        if (!records.add(record))
            return;
        write(file(), records.stream().map(format).toList());
    }

    /** The lines of a record file that have exactly {@code fields} fields; none when it is absent. */
    public static List<String[]> read(Path p, int fields) {
        List<String[]> out = new ArrayList<>();
        if (!Files.exists(p)) return out;
        try {
            for (String line : Files.readAllLines(p)) {
                // Splits on single spaces, so "1  64 -3" (two spaces) yields four parts, one of
                // them empty, and is dropped when three fields are wanted.
                String[] parts = line.trim().split(" ");
                if (parts.length == fields) out.add(parts);
            }
        } catch (IOException e) {
            // readAllLines fails as a whole, so an error returns an empty list.
            HardcoreWinter.LOGGER.warn("Failed to read {}: {}", p.getFileName(), e.toString());
        }
        return out;
    }

    /** Writes a temp file, then moves it over the old one. */
    public static void write(Path p, List<String> lines) {
        try {
            Files.createDirectories(p.getParent());
            Path tmp = p.resolveSibling(p.getFileName() + ".tmp");
            Files.write(tmp, lines);
            // With the atomic move, readers see either the old file or the new one in full. A file
            // system that cannot move atomically throws here and ends in the warning.
            Files.move(tmp, p, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            HardcoreWinter.LOGGER.warn("Failed to save {}: {}", p.getFileName(), e.toString());
        }
    }

    private Path file() {
        return server.getWorldPath(LevelResource.ROOT).resolve(fileName);
    }

    private void load(MinecraftServer server) {
        // Compares identity: the same server instance skips reloading, while a new one replaces
        // the cache.
        if (this.server == server)
            return;
        this.server = server;
        // Clears first, so a missing file yields an empty set rather than another world's records.
        records.clear();
        Path p = file();
        if (!Files.exists(p))
            return;
        try (BufferedReader br = Files.newBufferedReader(p)) {
            String line;
            while ((line = br.readLine()) != null) {
                try {
                    // A malformed line can throw here, for example "1 2" given to positions throws
                    // an index error. Only that line is skipped.
                    records.add(parse.apply(line.trim().split(" ")));
                } catch (RuntimeException ignored) {
                    // skip malformed lines
                }
            }
        } catch (IOException e) {
            // Records read before the error stay in place. The server stays set, so the load is
            // not retried until reset or a new server.
            HardcoreWinter.LOGGER.warn("Failed to load {}: {}", fileName, e.toString());
        }
    }
}
