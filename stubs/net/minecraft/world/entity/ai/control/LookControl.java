// Stand-in for Minecraft (LookControl: turns the head and pitch toward a point): not the real library.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ;
    protected int lookAtCooldown;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(double x, double y, double z) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        lookAtCooldown = 2;
    }

    public void setLookAt(Entity e) { setLookAt(e.getX(), e instanceof LivingEntity ? e.getEyeY() : e.getY(), e.getZ()); }

    /**
     * The turn limits are ignored and the head snaps at once. Minecraft turns it at most yMax and
     * xMax degrees a tick.
     */
    public void setLookAt(Entity e, float yMax, float xMax) { setLookAt(e); }

    public void tick() {
        if (lookAtCooldown <= 0) return;
        lookAtCooldown--;
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getEyeY(), dz = wantedZ - mob.getZ();
        double h = Math.sqrt(dx * dx + dz * dz);
        if (h < 1e-5 && Math.abs(dy) < 1e-5) return;
        mob.yHeadRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90f;
        mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, h)));
    }
}
