// Stand-in for Minecraft's ServerLevel: ticks its clock, entities and random ticks: not the real library.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.*;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.saveddata.WeatherData;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final GameRules gameRules = new GameRules();
    private final WeatherData weather = new WeatherData();
    private final StructureTemplateManager templates = new StructureTemplateManager();
    private final Set<Long> loadedChunks = new HashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        super(dimension, false);
        this.server = server;
        this.seed = seed;
    }

    public MinecraftServer getServer() { return server; }
    @Override
    public ServerLevel getLevel() { return this; }
    @Override
    public long getSeed() { return seed; }
    public GameRules getGameRules() { return gameRules; }
    public WeatherData getWeatherData() { return weather; }
    public StructureTemplateManager getStructureTemplateManager() { return templates; }
    /**
     * Uses only the server difficulty, unlike the game, which also weighs day time, the chunk's
     * inhabited time and the moon phase.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(server.getDifficulty()); }

    // True the first time a chunk is loaded (the launcher then fires CHUNK_LOAD with newChunk).
    public boolean loadChunk(int cx, int cz) { return loadedChunks.add(key(cx, cz)); }

    public boolean hasChunk(int cx, int cz) { return loadedChunks.contains(key(cx, cz)); }

    // As in the game, a column whose chunk is not loaded reads as the bottom of the world.
    @Override
    public int getHeight(Heightmap.Types type, int x, int z) { return hasChunk(x >> 4, z >> 4) ? super.getHeight(type, x, z) : getMinY(); }

    // The block-breaking overlay is client visuals only.
    public void destroyBlockProgress(int breakerId, BlockPos pos, int progress) {}

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public <T extends Entity> List<? extends T> getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            T t = test.tryCast(e);
            if (t != null && !e.isRemoved() && filter.test(t)) out.add(t);
        }
        return out;
    }

    public boolean hasNearbyAlivePlayer(double x, double y, double z, double range) {
        // A negative range is still squared here, unlike the game, where a negative range matches
        // players at any distance.
        for (ServerPlayer p : players()) if (p.isAlive() && !p.isSpectator() && p.distanceToSqr(x, y, z) < range * range) return true;
        return false;
    }

    /**
     * Returns the count of players on the level, unlike the game, which sends only to players in
     * range and counts those.
     */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        countParticles(particle, count);
        return players().size();
    }

    public void tick() {
        gameTime++;
        if (gameRules.get(GameRules.ADVANCE_TIME)) clockTime++;
        for (Entity e : getAllEntities()) if (!e.isRemoved()) e.tick();
        entities.values().removeIf(Entity::isRemoved);
        randomTicks(gameRules.get(GameRules.RANDOM_TICK_SPEED));
    }

    // Random ticks in each changed 16-high section of the chunks within 4 of a player (flat terrain never ticks).
    private void randomTicks(int perSection) {
        Set<Long> done = new HashSet<>();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (ServerPlayer pl : players()) {
            int pcx = pl.blockPosition().getX() >> 4, pcz = pl.blockPosition().getZ() >> 4;
            for (int cx = pcx - 4; cx <= pcx + 4; cx++)
                for (int cz = pcz - 4; cz <= pcz + 4; cz++) {
                    LevelChunk c = getChunkIfPresent(cx, cz);
                    if (c == null || c.sections == 0 || !done.add(key(cx, cz))) continue;
                    for (int s = 0; s < 24; s++) {
                        if ((c.sections >> s & 1) == 0) continue;
                        for (int i = 0; i < perSection; i++) {
                            p.set((cx << 4) + random.nextInt(16), LevelChunk.MIN_Y + (s << 4) + random.nextInt(16), (cz << 4) + random.nextInt(16));
                            BlockState st = c.get(p.getX(), p.getY(), p.getZ());
                            if (st.isRandomlyTicking()) st.randomTick(this, p.immutable(), random);
                        }
                    }
                }
        }
    }
}
