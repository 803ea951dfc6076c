// Stand-in for Minecraft (Enchantments: interned keys): not the real library.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Registers an empty Enchantment for each key at class load; vanilla keeps only the keys here and
 * loads enchantments from data packs.
 */
public final class Enchantments {
    public static final ResourceKey<Enchantment> PROTECTION = key("protection"), FEATHER_FALLING = key("feather_falling"),
            SHARPNESS = key("sharpness"), POWER = key("power"), EFFICIENCY = key("efficiency"),
            SILK_TOUCH = key("silk_touch"), UNBREAKING = key("unbreaking"), FORTUNE = key("fortune"),
            MENDING = key("mending");

    static {
        Registry<Enchantment> reg = Registry.lookup(Registries.ENCHANTMENT);
        for (var k : java.util.List.of(PROTECTION, FEATHER_FALLING, SHARPNESS, POWER, EFFICIENCY, SILK_TOUCH, UNBREAKING, FORTUNE, MENDING))
            Registry.register(reg, k, new Enchantment());
    }

    private Enchantments() {}

    private static ResourceKey<Enchantment> key(String id) {
        return ResourceKey.create(Registries.ENCHANTMENT, Identifier.fromNamespaceAndPath("minecraft", id));
    }
}
