// Stand-in for Minecraft (PathNavigation: a straight line to the target, handed to the MoveControl): not the real library.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;

public class PathNavigation {
    protected final Mob mob;
    protected final NodeEvaluator nodeEvaluator = new NodeEvaluator();
    private Path path;
    private Entity targetEntity;
    private double tx, ty, tz, speed;
    private int stuck;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
    }

    public NodeEvaluator getNodeEvaluator() { return nodeEvaluator; }
    public Path getPath() { return path; }
    public boolean isDone() { return path == null; }

    public boolean moveTo(double x, double y, double z, double speed) {
        targetEntity = null;
        tx = x;
        ty = y;
        tz = z;
        this.speed = speed;
        stuck = 0;
        path = new Path(BlockPos.containing(x, y, z));
        // Always true here. Minecraft computes a path around obstacles and returns false when none
        // is found.
        return true;
    }

    public boolean moveTo(Entity e, double speed) {
        if (!e.isAlive()) return false;
        moveTo(e.getX(), e.getY(), e.getZ(), speed);
        targetEntity = e;
        return true;
    }

    public void stop() {
        path = null;
        targetEntity = null;
        mob.getMoveControl().stop();
    }

    public void tick() {
        if (path == null) return;
        if (targetEntity != null) {
            if (!targetEntity.isAlive()) {
                stop();
                return;
            }
            tx = targetEntity.getX();
            ty = targetEntity.getY();
            tz = targetEntity.getZ();
        }
        double dx = tx - mob.getX(), dz = tz - mob.getZ();
        if (dx * dx + dz * dz < (targetEntity != null ? 1.0 : 1e-4) || (mob.getMoveControl().isBlocked() && ++stuck > 40)) {
            stop();
            return;
        }
        if (!mob.getMoveControl().isBlocked()) stuck = 0;
        mob.getMoveControl().setWantedPosition(tx, ty, tz, speed);
    }
}
