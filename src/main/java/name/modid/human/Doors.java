package name.modid.human;

import name.modid.HardcoreWinter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/** Finds the door a stranger knocks on: one side under open sky (outside), the other under a roof (inside). */
public final class Doors {
    private static final int RADIUS = 16;
    private static final int HEIGHT = 6;

    /** {@code door} is the lower half; {@code outside}/{@code inside} are the spots either side of it. */
    public record DoorSpot(BlockPos door, BlockPos outside, BlockPos inside) {
    }

    private Doors() {
    }

    /** The nearest usable door around {@code near}, or null. */
    public static DoorSpot findDoor(ServerLevel level, BlockPos near) {
        DoorSpot best = null;
        int bestDist = Integer.MAX_VALUE;
        for (BlockPos door : lowerDoors(level, near)) {
            DoorSpot spot = spotFor(level, door);
            if (spot != null && door.distManhattan(near) < bestDist) {
                best = spot;
                bestDist = door.distManhattan(near);
            }
        }
        return best;
    }

    /** Why no door around {@code near} fits, for the failure message. */
    public static String describe(ServerLevel level, BlockPos near) {
        java.util.List<BlockPos> doors = lowerDoors(level, near);
        if (doors.isEmpty()) return "No door within " + RADIUS + " blocks.";
        StringBuilder sb = new StringBuilder();
        for (BlockPos door : doors) {
            int sky = 0, roofed = 0;
            for (Direction d : Direction.Plane.HORIZONTAL) {
                if (!walkable(level, door.relative(d))) continue;
                if (skyAt(level, door.relative(d))) sky++;
                else roofed++;
            }
            sb.append("Door at ").append(door.toShortString()).append(": ").append(
                    spotFor(level, door) != null ? "usable"
                            : sky == 0 ? "no side is open to the sky"
                            : roofed == 0 ? "no roofed side (nothing counts as inside)"
                            : sky > 1 ? "open to the sky on more than one side"
                            : "the open side and the roofed side are not opposite").append('\n');
        }
        return sb.toString().trim();
    }

    /** Can he walk through: the door is open, or broken away. */
    public static boolean isPassable(ServerLevel level, BlockPos door) {
        return isOpen(level, door) && (level.getBlockState(door.above()).getBlock() instanceof DoorBlock
                || walkable(level, door.above()));
    }

    /** The door stands open, or is gone from the doorway. */
    public static boolean isOpen(ServerLevel level, BlockPos door) {
        BlockState state = level.getBlockState(door);
        return state.getBlock() instanceof DoorBlock ? state.getValue(DoorBlock.OPEN) : walkable(level, door);
    }

    private static java.util.List<BlockPos> lowerDoors(ServerLevel level, BlockPos near) {
        java.util.List<BlockPos> doors = new java.util.ArrayList<>();
        for (int x = -RADIUS; x <= RADIUS; x++)
            for (int y = -HEIGHT; y <= HEIGHT; y++)
                for (int z = -RADIUS; z <= RADIUS; z++) {
                    BlockPos p = new BlockPos(near.getX() + x, near.getY() + y, near.getZ() + z);
                    BlockState state = level.getBlockState(p);
                    if (state.getBlock() instanceof DoorBlock && state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER) {
                        doors.add(p);
                    }
                }
        return doors;
    }

    private static DoorSpot spotFor(ServerLevel level, BlockPos door) {
        DoorSpot found = null;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos out = door.relative(d);
            BlockPos in = new BlockPos(2 * door.getX() - out.getX(), door.getY(), 2 * door.getZ() - out.getZ());
            if (!skyAt(level, out) || skyAt(level, in) || !walkable(level, out) || !walkable(level, in)) continue;
            if (found != null) return null; // more than one way counts as outside
            found = new DoorSpot(door, out, in);
        }
        return found;
    }

    // Head height, so snow lying on the step does not hide the sky.
    private static boolean skyAt(ServerLevel level, BlockPos pos) {
        return HardcoreWinter.underOpenSky(level, pos.getX(), pos.getY() + 1, pos.getZ());
    }

    // Snow is no obstacle: he digs through it.
    private static boolean walkable(ServerLevel level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        return !s.isSolid() || s.is(Blocks.SNOW) || s.is(Blocks.SNOW_BLOCK) || s.is(Blocks.POWDER_SNOW);
    }
}
