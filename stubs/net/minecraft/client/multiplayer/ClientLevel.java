// Stand-in for Minecraft client (ClientLevel: a view of the integrated server's level plus client-only block changes): not the real library.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Blocks, block entities, time and entities are read straight from the server level instead of
 * from separately synced copies, so server changes show at once; only client-side block changes
 * are held apart, in the overlay.
 */
public class ClientLevel extends Level {
    private final ServerLevel server;
    private final Map<BlockPos, BlockState> overlay = new HashMap<>();
    // Highest client-changed y per column, so heights there are scanned instead of taken from the server.
    private final Map<Long, Integer> overlayTop = new HashMap<>();

    public ClientLevel(ServerLevel server) {
        super(server.dimension(), true);
        this.server = server;
    }

    @Override
    public long getGameTime() { return server.getGameTime(); }

    @Override
    public long getDefaultClockTime() { return server.getDefaultClockTime(); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = overlay.get(pos);
        return s != null ? s : server.getBlockState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return server.getBlockEntity(pos); }

    /** Client-only: the server never sees it. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        pos = pos.immutable();
        // Setting back what the server has ends the client-only change.
        if (state == server.getBlockState(pos)) overlay.remove(pos);
        else overlay.put(pos, state);
        overlayTop.merge(ChunkPos.pack(pos.getX(), pos.getZ()), pos.getY(), Math::max);
        lightChanged(pos, state.getLightEmission());
        return true;
    }

    /**
     * No client heightmaps are kept, unlike the game. The server's heights are used unless the
     * column has client changes or the slot is SKY; in those cases the column is scanned downward.
     */
    @Override
    protected int height(int slot, int x, int z) {
        Integer top = overlayTop.get(ChunkPos.pack(x, z));
        if (top == null && slot != Heightmap.SKY)
            for (Heightmap.Types t : Heightmap.Types.values()) if (t.slot == slot) return server.getHeight(t, x, z);
        int y = Math.max(server.getHeight(Heightmap.Types.WORLD_SURFACE, x, z), top == null ? 0 : top + 1) - 1;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (; y >= getMinY(); y--) if (Heightmap.test(slot, getBlockState(p.set(x, y, z)))) return y + 1;
        return getMinY();
    }

    /** The server's light plus light from client-only blocks. */
    @Override
    public int getBlockLight(BlockPos pos) { return Math.max(server.getBlockLight(pos), super.getBlockLight(pos)); }

    // The server's entities, with the local player standing in for its server player.
    private static Entity shown(Entity e) {
        LocalPlayer lp = Minecraft.getInstance().player;
        return lp != null && e.getId() == lp.getId() ? lp : e;
    }

    @Override
    public Entity getEntity(int id) {
        Entity e = server.getEntity(id);
        return e == null ? null : shown(e);
    }

    @Override
    public List<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : server.getAllEntities()) out.add(shown(e));
        return out;
    }

    @Override
    public List<? extends Player> players() {
        LocalPlayer lp = Minecraft.getInstance().player;
        return lp == null ? List.of() : List.of(lp);
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities())
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e)))
                out.add(type.cast(e));
        return out;
    }

    @Override
    public boolean addFreshEntity(Entity entity) { return false; }
}
