// Stand-in for Minecraft's BeehiveBlockEntity (bees resting in a hive or nest): not the real library.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BeehiveBlockEntity extends BlockEntity {
    public static final int MAX_OCCUPANTS = 3;
    private final List<Occupant> occupants = new ArrayList<>();

    public BeehiveBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    public void storeBee(Occupant occupant) {
        if (occupants.size() < MAX_OCCUPANTS) {
            occupants.add(occupant);
            setChanged();
        }
    }

    /**
     * Only ticksInHive here; the game's Occupant also holds the bee's saved entity data and a
     * minimum stay.
     */
    public record Occupant(int ticksInHive) {
        public static Occupant create(int ticksInHive) { return new Occupant(ticksInHive); }
    }
}
