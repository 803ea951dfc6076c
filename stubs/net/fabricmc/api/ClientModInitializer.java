// Stand-in for Fabric Loader (client entry point): not the real library.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
