// Stand-in for Minecraft (Attributes): not the real library.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = reg("max_health", 20, 1, 1024),
            MOVEMENT_SPEED = reg("movement_speed", 0.7, 0, 1024), ATTACK_DAMAGE = reg("attack_damage", 2, 0, 2048),
            FOLLOW_RANGE = reg("follow_range", 32, 0, 2048);

    private Attributes() {}

    private static Holder<Attribute> reg(String id, double def, double min, double max) {
        // Unregistered direct holders, unlike Minecraft's registered attributes.
        return Holder.direct(new Attribute(id, def, min, max));
    }
}
