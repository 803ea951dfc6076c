// Stand-in for Fabric Loader (the loader state; the launcher sets the game dir): not the real library.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private static final Set<String> MODS = Set.of("hardcore-winter", "minecraft", "fabricloader", "fabric-api", "java");
    private static volatile Path gameDir = Path.of("run");

    public static void setGameDir(Path dir) { gameDir = dir; }
    /**
     * Mod presence comes from this fixed id list rather than from the mods actually loaded, and
     * the development flag below is always false.
     */
    public boolean isModLoaded(String id) { return MODS.contains(id); }
    public boolean isDevelopmentEnvironment() { return false; }
    public Path getConfigDir() {
        try {
            return Files.createDirectories(gameDir.resolve("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
