// Stand-in for Minecraft (access to the registries of a world): not the real library.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    RegistryAccess BUILTIN = new RegistryAccess() {};

    default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) { return Registry.lookup(key); }
}
