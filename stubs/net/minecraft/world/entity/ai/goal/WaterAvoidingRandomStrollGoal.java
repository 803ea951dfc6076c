// Stand-in for Minecraft (WaterAvoidingRandomStrollGoal): not the real library.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

public class WaterAvoidingRandomStrollGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private double wx, wy, wz;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (mob.isVehicle() || mob.getRandom().nextInt(120) != 0) return false;
        // Hand-picked column top within 10 blocks; Minecraft uses its land-position search and
        // also skips mobs idle 100+ ticks.
        int x = (int) Math.floor(mob.getX()) + mob.getRandom().nextInt(21) - 10;
        int z = (int) Math.floor(mob.getZ()) + mob.getRandom().nextInt(21) - 10;
        int y = mob.level().getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
        if (Math.abs(y - mob.getY()) > 7 || mob.level().getBlockState(new net.minecraft.core.BlockPos(x, y - 1, z)).is(Blocks.WATER))
            return false;
        wx = x + 0.5;
        wy = y;
        wz = z + 0.5;
        return true;
    }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone() && !mob.isVehicle(); }

    @Override
    public void start() { mob.getNavigation().moveTo(wx, wy, wz, speed); }

    @Override
    public void stop() { mob.getNavigation().stop(); }
}
