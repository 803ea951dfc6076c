// Stand-in for Minecraft's GenerationStep (feature decoration steps): not the real library.
package net.minecraft.world.level.levelgen;

public final class GenerationStep {
    private GenerationStep() {}

    /**
     * Only two of the real enum's decoration steps exist, so ordinals differ.
     */
    public enum Decoration {
        LOCAL_MODIFICATIONS, UNDERGROUND_DECORATION
    }
}
