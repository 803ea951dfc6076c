// Stand-in for Minecraft's SoundType (a block's sound set): not the real library.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = new SoundType("stone"), WOOD = new SoundType("wood"),
            GRASS = new SoundType("grass"), GRAVEL = new SoundType("gravel"), GLASS = new SoundType("glass"),
            SNOW = new SoundType("snow"), WOOL = new SoundType("wool"), METAL = new SoundType("metal"),
            GLOW_LICHEN = new SoundType("glow_lichen"),
            AMETHYST_CLUSTER = new SoundType("amethyst_cluster"), BAMBOO_WOOD = new SoundType("bamboo_wood"),
            POWDER_SNOW = new SoundType("powder_snow");
    private final String name;

    public SoundType(String name) { this.name = name; }

    /**
     * Builds a new event on each call; Minecraft's SoundType holds fixed events.
     */
    private SoundEvent event(String kind) {
        return SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("minecraft", "block." + name + "." + kind));
    }

    public SoundEvent getBreakSound() { return event("break"); }
    public SoundEvent getHitSound() { return event("hit"); }
}
