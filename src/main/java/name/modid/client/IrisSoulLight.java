package name.modid.client;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Companion of DynamicLight for the Iris shader mod. Shader packs bloom block light, so a full-strength light
 * in the hand washes the scene out; with Iris loaded the held light is kept to a soul lantern's level.
 */
public final class IrisSoulLight {
    private static final int SOUL_LANTERN_LEVEL = 10;

    private IrisSoulLight() {
    }

    public static void clientTick() {
        if (!FabricLoader.getInstance().isModLoaded("iris")) return;
        DynamicLight.maxLevel = SOUL_LANTERN_LEVEL;
    }
}
