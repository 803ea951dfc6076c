// Stand-in for Minecraft (FloatGoal: rises while in water): not the real library.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.JUMP));
    }

    /**
     * Unlike Minecraft, this ignores lava.
     */
    @Override
    public boolean canUse() { return mob.isInWater(); }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void tick() { mob.setPos(mob.getX(), mob.getY() + 0.1, mob.getZ()); }
}
