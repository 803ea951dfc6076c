package name.modid.client;

import name.modid.HardcoreWinter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;

/** A held lit torch or lantern lights the client world around the player: an invisible light block, client-side only, follows him. */
public final class DynamicLight {
    /** Brightest light a held lantern gives; IrisSoulLight lowers it under shader packs. */
    static int maxLevel = 15;

    private static ClientLevel level;
    private static BlockPos pos;
    private static BlockState placed;
    private static BlockState replaced;

    private DynamicLight() {
    }

    public static void clientTick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != level) {
            level = mc.level;
            pos = null;
        }
        BlockPos want = null;
        BlockState light = null;
        var p = mc.player;
        if (p != null && level != null && HardcoreWinter.isHoldingLitLightSource(p, p.getUUID())) {
            // Torches burn a little dimmer than the lantern.
            int lvl = HardcoreWinter.isHoldingLitHandheldLantern(p) ? maxLevel : Math.min(maxLevel, 14);
            light = Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, lvl);
            BlockPos feet = p.blockPosition();
            want = feet.equals(pos) || level.getBlockState(feet).isAir() ? feet
                    : feet.above().equals(pos) || level.getBlockState(feet.above()).isAir() ? feet.above() : null;
        }
        if (want != null && want.equals(pos) && light.equals(placed)) return;
        takeAway();
        if (want != null) {
            replaced = level.getBlockState(want);
            level.setBlock(want, light, Block.UPDATE_ALL);
            pos = want;
            placed = light;
        }
    }

    private static void takeAway() {
        // Put back what was there, unless something else has taken the spot since.
        if (pos != null && level.getBlockState(pos).is(Blocks.LIGHT)) level.setBlock(pos, replaced, Block.UPDATE_ALL);
        pos = null;
    }
}
