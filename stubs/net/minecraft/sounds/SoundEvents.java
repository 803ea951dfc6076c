// Stand-in for Minecraft (vanilla sound events, registered under their ids): not the real library.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent SHIELD_BLOCK = r("item.shield.block"), BOTTLE_EMPTY = r("item.bottle.empty"),
            ITEM_PICKUP = r("entity.item.pickup"), VILLAGER_YES = r("entity.villager.yes"),
            GRASS_BREAK = r("block.grass.break"), POWDER_SNOW_STEP = r("block.powder_snow.step");
    public static final Holder.Reference<SoundEvent> AMBIENT_CAVE = h("ambient.cave"), GENERIC_EAT = h("entity.generic.eat");

    private SoundEvents() {}
    private static SoundEvent r(String id) {
        Identifier i = Identifier.withDefaultNamespace(id);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, i, SoundEvent.createVariableRangeEvent(i));
    }
    private static Holder.Reference<SoundEvent> h(String id) { return BuiltInRegistries.SOUND_EVENT.wrapAsHolder(r(id)); }
}
