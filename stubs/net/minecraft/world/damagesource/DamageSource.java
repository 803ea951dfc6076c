// Stand-in for Minecraft (DamageSource): not the real library.
package net.minecraft.world.damagesource;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final String msgId;
    private final Entity direct, causing;
    private final Vec3 pos;

    public DamageSource(String msgId, Entity direct, Entity causing, Vec3 pos) {
        this.msgId = msgId;
        this.direct = direct;
        this.causing = causing;
        this.pos = pos;
    }

    public Entity getEntity() { return causing; }

    public Vec3 getSourcePosition() {
        return pos != null ? pos : direct != null ? direct.position() : null;
    }

    /**
     * Gives fixed English text for a few ids, unlike Minecraft, which builds a translatable
     * death.attack message.
     */
    public Component getLocalizedDeathMessage(LivingEntity victim) {
        String who = victim.getName().getString();
        return Component.literal(switch (msgId) {
            case "freeze" -> who + " froze to death";
            case "starve" -> who + " starved to death";
            case "mob", "player" -> who + " was slain by " + causing.getName().getString();
            default -> who + " died";
        });
    }

    @Override
    public String toString() { return "DamageSource (" + msgId + ")"; }
}
