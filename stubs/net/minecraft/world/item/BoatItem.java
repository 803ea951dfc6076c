// Stand-in for Minecraft (BoatItem: spawns its boat on the clicked face): not the real library.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.level.Level;

/**
 * Spawns through useOn on the clicked face, whereas vanilla places boats from use with a ray trace
 * that can hit water, and checks for collisions.
 */
public class BoatItem extends Item {
    private final EntityType<? extends AbstractBoat> type;

    public BoatItem(EntityType<? extends AbstractBoat> type, Properties properties) {
        super(properties);
        this.type = type;
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos().relative(ctx.getClickedFace());
        AbstractBoat boat = type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        if (boat == null) return InteractionResult.FAIL;
        boat.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, ctx.getRotation(), 0f);
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        level.addFreshEntity(boat);
        Player p = ctx.getPlayer();
        if (p == null || !p.hasInfiniteMaterials()) ctx.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
