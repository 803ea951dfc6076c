// Stand-in for Minecraft's MinecraftServer (levels, players, commands, task queue, difficulty): not the real library.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int tickCount;
    private Difficulty difficulty = Difficulty.NORMAL;
    private boolean difficultyLocked;

    public MinecraftServer(Path worldDir) { this(worldDir, 20260L); }

    public MinecraftServer(Path worldDir, long seed) {
        this.worldDir = worldDir;
        // Only the overworld is created; the game's server also creates the Nether and the End.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, seed));
    }

    public void tickServer() {
        tickCount++;
        runTasks();
        for (ServerLevel l : getAllLevels()) l.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
    }

    public int getTickCount() { return tickCount; }
    public Iterable<ServerLevel> getAllLevels() { return levels.values(); }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null); }
    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.id()).normalize(); }
    public Difficulty getDifficulty() { return difficulty; }
    public boolean isDifficultyLocked() { return difficultyLocked; }
    public void setDifficultyLocked(boolean locked) { difficultyLocked = locked; }

    /**
     * This only stores the value; the game's server also updates the world data and sends the new
     * difficulty to players.
     */
    public void setDifficulty(Difficulty d, boolean forced) {
        if (forced || !difficultyLocked) difficulty = d;
    }
}
