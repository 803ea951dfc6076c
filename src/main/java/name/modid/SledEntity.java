package name.modid;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.level.Level;

/** The freight sled: a boat that drops the sled item when broken. */
public class SledEntity extends AbstractBoat {
    public SledEntity(EntityType<? extends SledEntity> type, Level level) {
        super(type, level, () -> HardcoreWinter.SLED);
    }

    @Override
    protected double rideHeight(EntityDimensions dimensions) {
        return dimensions.height() / 3.0F;
    }
}
