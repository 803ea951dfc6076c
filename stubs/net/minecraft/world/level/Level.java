// Stand-in for Minecraft's Level: blocks (flat terrain + sparse changes, see LevelChunk), entities, block entities,
// clock, sounds (printed) and particles (counted): not the real library.
package net.minecraft.world.level;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelReader, ScheduledTickAccess {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    // Particles spawned since the launcher last printed them, by particle type id.
    public static final Map<String, Integer> PARTICLES = new ConcurrentHashMap<>();
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    protected final RandomSource random = RandomSource.create();
    protected final Map<Long, LevelChunk> chunks = new HashMap<>();
    // Direct-mapped cache of chunk look-ups, absent ones included (sweeps revisit a few chunks over and over).
    // Key 0 is chunk 0,0, which maps to slot 0 and starts absent. Single-threaded, like the server.
    private final LevelChunk[] recent = new LevelChunk[256];
    private final long[] recentKey = new long[256];
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    // Light-emitting cells (flat terrain emits none), for getBlockLight.
    protected final Map<BlockPos, Integer> lights = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime, clockTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return clientSide; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return damageSources; }
    public RegistryAccess registryAccess() { return RegistryAccess.BUILTIN; }
    public long getGameTime() { return gameTime; }
    public long getDefaultClockTime() { return clockTime; }
    public void setDefaultClockTime(long time) { clockTime = time; }

    // --- blocks ---

    public LevelChunk getChunk(int cx, int cz) {
        LevelChunk c = getChunkIfPresent(cx, cz);
        if (c == null) chunks.put(key(cx, cz), recent[slot(cx, cz)] = c = new LevelChunk(this, new ChunkPos(cx, cz)));
        return c;
    }

    public LevelChunk getChunk(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    public LevelChunk getChunkIfPresent(int cx, int cz) {
        int i = slot(cx, cz);
        long k = key(cx, cz);
        if (recentKey[i] != k) {
            recentKey[i] = k;
            recent[i] = chunks.get(k);
        }
        return recent[i];
    }

    // Mixed so that HashMap bins spread (Long.hashCode of a packed x/z pair collides along diagonals).
    protected static long key(int cx, int cz) { return ChunkPos.pack(cx, cz) * 0x9E3779B97F4A7C15L; }

    private static int slot(int cx, int cz) { return (cx & 15) << 4 | cz & 15; }

    public boolean isOutsideBuildHeight(int y) { return y < getMinY() || y > getMaxY(); }

    @Override
    public int getMinY() { return LevelChunk.MIN_Y; }

    @Override
    public int getMaxY() { return LevelChunk.MAX_Y; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        LevelChunk c = getChunkIfPresent(pos.getX() >> 4, pos.getZ() >> 4);
        return c == null ? LevelChunk.terrain(pos.getY()) : c.get(pos.getX(), pos.getY(), pos.getZ());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk c = getChunkIfPresent(pos.getX() >> 4, pos.getZ() >> 4);
        return c == null ? null : c.getBlockEntity(pos);
    }

    protected int height(int slot, int x, int z) {
        LevelChunk c = getChunkIfPresent(x >> 4, z >> 4);
        return c == null ? LevelChunk.FLAT_TOP : c.height(slot, x, z);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) { return height(type.slot, x, z); }

    // No block above that stops skylight.
    public boolean canSeeSky(BlockPos pos) { return pos.getY() >= height(Heightmap.SKY, pos.getX(), pos.getZ()); }

    // With UPDATE_NEIGHBORS, each neighbour updates its shape; one that turns to air breaks (and theirs in turn).
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        if (getChunk(pos).setBlockState(pos, state, flags) == null) return false;
        // Shape updates run only under UPDATE_NEIGHBORS here; the game runs them for other flags
        // too, unless UPDATE_KNOWN_SHAPE is set.
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = pos.relative(d);
                BlockState ns = getBlockState(n), updated = ns.updateShape(this, this, n, d.getOpposite(), pos, state, random);
                if (updated != ns) setBlock(n, updated, Block.UPDATE_ALL);
            }
        }
        return true;
    }

    // Stand-in: no drops.
    public boolean destroyBlock(BlockPos pos, boolean dropItems) {
        BlockState s = getBlockState(pos);
        if (s.isAir()) return false;
        // Only the break sound; the game's level also shows break particles for the block.
        playSound(null, pos, s.getSoundType().getBreakSound(), SoundSource.BLOCKS, 1f, 1f);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public void lightChanged(BlockPos pos, int emission) {
        if (emission > 0) lights.put(pos, emission);
        else lights.remove(pos);
    }

    // Simple block light: brightest source within reach, less one per block of taxicab distance.
    public int getBlockLight(BlockPos pos) {
        int best = 0;
        for (Map.Entry<BlockPos, Integer> e : lights.entrySet())
            best = Math.max(best, e.getValue() - e.getKey().distManhattan(pos));
        return best;
    }

    // --- entities ---

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) return false;
        // Returns true even when an entity with the same id is already held and this one is not
        // stored; the game's server level returns false for an entity whose UUID it already has.
        entities.putIfAbsent(entity.getId(), entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity.getId()); }

    public Entity getEntity(int id) { return entities.get(id); }

    public List<Entity> getAllEntities() { return new ArrayList<>(entities.values().stream().filter(e -> !e.isRemoved()).toList()); }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) out.add(p);
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e)))
                out.add(type.cast(e));
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public Player getNearestPlayer(double x, double y, double z, double maxDistance, Predicate<Entity> filter) {
        Player best = null;
        // Dead and spectating players are always skipped, even with no filter; the game's level
        // leaves that to the filter passed in.
        double bestD = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player p : players()) {
            double d = p.distanceToSqr(x, y, z);
            if (p.isAlive() && !p.isSpectator() && d < bestD && (filter == null || filter.test(p))) {
                best = p;
                bestD = d;
            }
        }
        return best;
    }

    public Player getNearestPlayer(Entity from, double maxDistance) {
        return getNearestPlayer(from.getX(), from.getY(), from.getZ(), maxDistance, null);
    }

    // --- effects ---

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Prints the sound id only and ignores every other argument; the game's level plays the
        // sound to players near the position.
        System.out.println("[sound] " + sound.location());
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    protected static void countParticles(ParticleOptions particle, int count) {
        PARTICLES.merge(String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType())), Math.max(1, count), Integer::sum);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        countParticles(particle, 1);
    }
}
