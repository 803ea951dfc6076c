// Stand-in for Fabric Loader (main entry point): not the real library.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
