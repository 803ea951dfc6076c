// Stand-in for Fabric Loader (loader queries): not the real library.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() { return net.fabricmc.loader.impl.FabricLoaderImpl.INSTANCE; }
    boolean isModLoaded(String id);
    boolean isDevelopmentEnvironment();
    Path getConfigDir();
}
