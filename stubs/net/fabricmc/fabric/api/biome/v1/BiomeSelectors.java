// Stand-in for Fabric API (biome selectors): not the real library.
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.Predicate;
import net.minecraft.resources.Identifier;

public final class BiomeSelectors {
    public static Predicate<BiomeSelectionContext> foundInOverworld() {
        return c -> c.canGenerateIn(Identifier.withDefaultNamespace("overworld"));
    }
}
