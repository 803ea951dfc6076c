// Stand-in for Minecraft client (Minecraft: level and player mirror the integrated server): not the real library.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /**
     * Screens are always initialised at this fixed size, where the real client uses the window's
     * scaled GUI size.
     */
    public static final int GUI_WIDTH = 640, GUI_HEIGHT = 360;

    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    private MinecraftServer server;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static Minecraft getInstance() { return INSTANCE; }

    /**
     * The level and player wrap the integrated server's own objects directly; no network
     * connection is made.
     */
    public void connect(MinecraftServer server, ServerPlayer serverPlayer) {
        this.server = server;
        level = new ClientLevel((ServerLevel) serverPlayer.level());
        player = new LocalPlayer(level, serverPlayer);
    }

    public void disconnect() {
        setScreen(null);
        tasks.clear();
        level = null;
        player = null;
        server = null;
    }

    public MinecraftServer getSingleplayerServer() { return server; }

    public void tick() {
        if (player != null) player.mirror();
        runTasks();
        if (screen != null) screen.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void runTasks() {
        Runnable r;
        while ((r = tasks.poll()) != null) r.run();
    }

    public void execute(Runnable task) { tasks.add(task); }

    /**
     * This is always false, where the real client pauses while a pause screen is open in
     * singleplayer.
     */
    public boolean isPaused() { return false; }

    public void setScreen(Screen next) {
        Screen old = screen;
        screen = next;
        if (old != null && old != next) old.removed();
        if (next != null) next.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public void setScreenAndShow(Screen next) { setScreen(next); }
}
