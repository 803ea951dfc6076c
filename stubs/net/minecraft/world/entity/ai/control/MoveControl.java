// Stand-in for Minecraft (MoveControl: walks straight toward the wanted point, stepping up one block): not the real library.
package net.minecraft.world.entity.ai.control;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.NodeEvaluator;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedZ, speedModifier;
    private boolean moving, blocked;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedZ = z;
        speedModifier = speed;
        moving = true;
    }

    public void stop() { moving = false; }
    public boolean isBlocked() { return blocked; }

    public void tick() {
        blocked = false;
        if (!moving) return;
        double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ(), d = Math.sqrt(dx * dx + dz * dz);
        double step = speedModifier * mob.getSpeed();
        if (d < 1e-4) {
            moving = false;
            return;
        }
        mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
        mob.yBodyRot = mob.getYRot();
        double f = Math.min(1, step / d), nx = mob.getX() + dx * f, nz = mob.getZ() + dz * f, ny = mob.getY();
        if (!canStand(nx, ny, nz)) {
            if (!canStand(nx, ny + 1, nz) || !canStand(mob.getX(), ny + 1, mob.getZ())) {
                blocked = true;
                return;
            }
            ny += 1;
        }
        // The mob moves by setting its position, with no physics or jumping, and the wanted y is
        // ignored. Minecraft sets walking input and jumps to climb a block.
        mob.setPos(nx, ny, nz);
        if (f >= 1) moving = false;
    }

    private boolean canStand(double x, double y, double z) {
        Level level = mob.level();
        int top = (int) Math.floor(y + mob.getBbHeight() - 1e-3);
        for (int by = (int) Math.floor(y); by <= top; by++)
            if (!passable(level, new BlockPos((int) Math.floor(x), by, (int) Math.floor(z)))) return false;
        return true;
    }

    // Open doors need canPassDoors; closed wooden ones also canOpenDoors; iron ones never (as vanilla's walk evaluator).
    private boolean passable(Level level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        if (s.getBlock() instanceof DoorBlock door) {
            NodeEvaluator e = mob.getNavigation().getNodeEvaluator();
            return s.getValue(DoorBlock.OPEN) ? e.canPassDoors() : e.canPassDoors() && e.canOpenDoors() && door.type().canOpenByHand();
        }
        return !Entity.blocksMotion(level, pos);
    }
}
