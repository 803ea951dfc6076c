// Stand-in for Fabric Loader's launcher with an integrated Minecraft server and client (the host's part; console verbs): not the real library.
package net.fabricmc.loader.impl;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseOnContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Fabric Loader's launcher, which hands control to the game's own main method, this drives
 * an in-process server and client itself. start loads the mod's entrypoints once per JVM. The
 * constructor builds the world and player, firing the lifecycle, level and join events on the way.
 * Each console line goes through exec, whose verb handler acts as the player, and is followed by
 * settle, which loads chunks around the player and drains both task queues. run captures what a
 * batch of lines prints, and stop fires the stopping events just once.
 */
public final class Launcher {
    private static boolean initialised;
    public final MinecraftServer server;
    public final ServerPlayer player;
    private final Minecraft mc = Minecraft.getInstance();
    private int mouseX = -1, mouseY = -1;
    private boolean stopped;

    // args[0] or -Dhcw.run: the run folder (world/ and config/ inside), "run" by default
    public static void main(String[] args) throws IOException {
        // mvn -q sets slf4j-simple's level to error for the game too; the game logs at info
        String key = "org.slf4j.simpleLogger.defaultLogLevel", quiet = System.getProperty(key);
        System.setProperty(key, "info");
        Launcher l = start(Path.of(args.length > 0 ? args[0] : System.getProperty("hcw.run", "run")));
        if (quiet != null) System.setProperty(key, quiet);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !l.stopped && (line = in.readLine()) != null; ) l.exec(line.strip());
        if (!l.stopped) l.stop();
        System.out.flush();
    }

    // Loads the mod (once per JVM), starts the world in runDir/world and joins the player.
    public static synchronized Launcher start(Path runDir) {
        FabricLoaderImpl.setGameDir(runDir);
        if (!initialised) {
            initialised = true;
            loadMod();
        }
        return new Launcher(runDir.resolve("world"));
    }

    private static void loadMod() {
        String json;
        // Only the first fabric.mod.json the class loader finds is read, whereas Fabric Loader
        // discovers every mod on the classpath and in the mods folder.
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json is not on the classpath");
            json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        BuiltInRegistries.bootstrap();
        for (String c : entrypoints(json, "main")) ((ModInitializer) instantiate(c)).onInitialize();
        for (String c : entrypoints(json, "client")) ((ClientModInitializer) instantiate(c)).onInitializeClient();
    }

    // the class names listed under "entrypoints": { "<kind>": [ ... ] } (plain strings or {"value": ...} objects)
    static List<String> entrypoints(String json, String kind) {
        List<String> out = new ArrayList<>();
        int e = json.indexOf("\"entrypoints\"");
        // Fabric Loader parses the file as JSON, but this scans it with patterns. It takes the
        // first "<kind>": [ ... ] after the "entrypoints" key and every quoted string in it that
        // is not followed by a colon, so "main": ["a.B", {"value": "c.D"}] gives a.B and c.D.
        Matcher m = Pattern.compile("\"" + kind + "\"\\s*:\\s*\\[([^\\]]*)]").matcher(json);
        if (e < 0 || !m.find(e)) return out;
        Matcher s = Pattern.compile("\"([^\"]+)\"(?!\\s*:)").matcher(m.group(1));
        while (s.find()) out.add(s.group(1));
        return out;
    }

    private static Object instantiate(String name) {
        try {
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("entry point " + name, e);
        }
    }

    private Launcher(Path worldDir) {
        try {
            Files.createDirectories(worldDir);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server = new MinecraftServer(worldDir);
        ServerLevel level = server.overworld();
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        ServerLevelEvents.LOAD.invoker().onLevelLoad(server, level);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        loadChunks(level, 0, 0); // the spawn area, before the player arrives
        String name = "Player";
        player = new ServerPlayer(server, level, new GameProfile(
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        player.snapTo(0.5, level.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5, 0f, 0f);
        server.getPlayerList().addPlayer(player);
        mc.connect(server, player);
        // Payloads sent through this sender go straight to ServerPlayNetworking.send in the same
        // process, not over a network connection.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, p -> ServerPlayNetworking.send(player, p), server);
        settle();
    }

    // Runs one console line and returns what it printed (also passed on to the real stdout).
    public synchronized String run(String... lines) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream tee = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                buf.write(b);
                old.write(b);
            }
        }, true, StandardCharsets.UTF_8);
        System.setOut(tee);
        try {
            for (String line : lines) exec(line.strip());
        } finally {
            tee.flush();
            System.setOut(old);
        }
        return buf.toString(StandardCharsets.UTF_8);
    }

    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        server.getPlayerList().removePlayer(player);
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(server);
        mc.disconnect();
    }

    private void exec(String line) {
        if (line.isEmpty() || line.startsWith("#") || stopped) return;
        try {
            verb(line, line.split("\\s+"));
            if (!stopped) settle();
        } catch (Throwable t) {
            System.out.println("[failure] " + line + ": " + t);
            t.printStackTrace();
        }
    }

    // What the server and client do between inputs: chunks within view distance (8) load, queued tasks run.
    private void settle() {
        loadChunks(player.level(), player.blockPosition().getX() >> 4, player.blockPosition().getZ() >> 4);
        for (int i = 0; i < 3; i++) {
            server.runTasks();
            mc.runTasks();
        }
    }

    private static void loadChunks(ServerLevel level, int pcx, int pcz) {
        for (int cx = pcx - 8; cx <= pcx + 8; cx++)
            for (int cz = pcz - 8; cz <= pcz + 8; cz++)
                if (level.loadChunk(cx, cz)) ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(level, level.getChunk(cx, cz), true);
    }

    private void verb(String line, String[] a) {
        ServerLevel level = player.level();
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(new CommandSourceStack(server, player), line);
            return;
        }
        switch (a[0]) {
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    server.tickServer();
                    mc.tick();
                }
            }
            case "swap" -> {
                ItemStack main = player.getMainHandItem();
                player.setItemInHand(InteractionHand.MAIN_HAND, player.getOffhandItem());
                player.setItemInHand(InteractionHand.OFF_HAND, main);
            }
            case "select" -> player.getInventory().setSelectedSlot(Integer.parseInt(a[1]));
            case "use" -> {
                for (InteractionHand h : InteractionHand.values()) {
                    InteractionResult r = UseItemCallback.EVENT.invoker().interact(player, level, h);
                    if (r == InteractionResult.PASS) r = player.getItemInHand(h).use(level, player, h);
                    System.out.println("[use] " + h + " " + player.getItemInHand(h) + " -> " + r);
                    if (r != InteractionResult.PASS) break;
                }
            }
            case "useon" -> useOn(level, new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])));
            case "stopuse" -> player.releaseUsingItem();
            case "interact", "attack" -> {
                // Targets the nearest live entity within 4.5 blocks, not the one under the
                // crosshair; a vanilla player's default entity interaction range is 3 blocks.
                Entity e = nearest(Entity.class, 4.5);
                if (e == null) System.out.println("[failure] nothing within reach");
                else if (a[0].equals("attack")) {
                    player.attack(e);
                    System.out.println("[attack] " + describe(e));
                } else {
                    InteractionResult r = e.interact(player, InteractionHand.MAIN_HAND);
                    if (r == InteractionResult.PASS) r = e.interact(player, InteractionHand.OFF_HAND);
                    System.out.println("[interact] " + describe(e) + " -> " + r);
                }
            }
            case "hurt" -> {
                Mob m = nearest(Mob.class, 64);
                if (m == null) {
                    System.out.println("[failure] no mob nearby");
                    return;
                }
                boolean hit = player.hurt(level.damageSources().mobAttack(m), a.length > 1 ? Float.parseFloat(a[1]) : 2f);
                System.out.println("[hurt] " + m.getType() + " #" + m.getId() + (hit ? " hit" : " did not hurt") + " Player, health " + player.getHealth());
            }
            case "screen" -> {
                Screen s = mc.screen;
                if (s == null) {
                    System.out.println("[screen] none");
                    return;
                }
                System.out.println("[screen] " + s.getClass().getSimpleName() + " \"" + s.getTitle().getString() + "\"");
                for (String t : draw(s)) if (t.startsWith("text ")) System.out.println("[screen] " + text(t));
            }
            case "click" -> {
                if (mc.screen == null) {
                    System.out.println("[failure] no screen open");
                    return;
                }
                mouseX = Integer.parseInt(a[1]);
                mouseY = Integer.parseInt(a[2]);
                draw(mc.screen); // a frame at the mouse position first: screens track what is hovered while drawing
                boolean done = mc.screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, a.length > 3 ? Integer.parseInt(a[3]) : 1), false);
                System.out.println("[screen] click " + mouseX + " " + mouseY + (done ? " handled" : " ignored"));
            }
            case "esc" -> {
                if (mc.screen != null) mc.screen.onClose();
            }
            case "hud" -> {
                GuiGraphicsExtractor g = new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
                HudElementRegistry.extractAll(g, DeltaTracker.ZERO);
                for (String t : g.lines()) System.out.println("[hud] " + (t.startsWith("text ") ? text(t) : t));
                if (g.lines().isEmpty()) System.out.println("[hud] none");
            }
            case "tooltip" -> {
                ItemStack s = player.getMainHandItem();
                List<Component> lines = new ArrayList<>();
                if (!s.isEmpty()) lines.add(s.getHoverName());
                ItemTooltipCallback.EVENT.invoker().getTooltip(s, Item.TooltipContext.of(mc.level), TooltipFlag.NORMAL, lines);
                for (Component c : lines) System.out.println("[tooltip] " + c.getString());
                if (lines.isEmpty()) System.out.println("[tooltip] none");
            }
            case "status" -> status(level);
            case "inv" -> {
                System.out.println("[inv] selected " + player.getInventory().getSelectedSlot());
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    ItemStack s = player.getInventory().getItem(i);
                    if (!s.isEmpty()) System.out.println("[inv] " + i + " " + stack(s));
                }
            }
            case "block" -> {
                BlockPos p = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                BlockEntity be = level.getBlockEntity(p);
                System.out.println("[block] " + p.toShortString() + " " + level.getBlockState(p) + (be == null ? "" : " " + be.getClass().getSimpleName()));
                if (be instanceof Container c)
                    for (int i = 0; i < c.getContainerSize(); i++)
                        if (!c.getItem(i).isEmpty()) System.out.println("[block]   " + i + " " + stack(c.getItem(i)));
            }
            case "entities" -> {
                for (Entity e : level.getAllEntities())
                    if (e != player && e.distanceToSqr(player) <= 64 * 64) System.out.println("[entity] " + describe(e));
            }
            case "particles" -> {
                if (net.minecraft.world.level.Level.PARTICLES.isEmpty()) System.out.println("[particles] none");
                new TreeMap<>(net.minecraft.world.level.Level.PARTICLES).forEach((k, v) -> {
                    System.out.println("[particles] " + k + " " + v);
                    net.minecraft.world.level.Level.PARTICLES.remove(k, v);
                });
            }
            case "quit" -> stop();
            default -> {
                System.out.println("[chat] <" + player.getGameProfile().name() + "> " + line);
                ServerMessageEvents.CHAT_MESSAGE.invoker().onChatMessage(new PlayerChatMessage(line), player, new ChatType.Bound(player.getName()));
            }
        }
    }

    private void useOn(ServerLevel level, BlockPos pos) {
        // The click always lands on the top face at the block's centre, where a real client uses
        // the face and point the player is looking at.
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        for (InteractionHand h : InteractionHand.values()) {
            ItemStack s = player.getItemInHand(h);
            InteractionResult r = UseBlockCallback.EVENT.invoker().interact(player, level, h, hit);
            if (r == InteractionResult.PASS) {
                BlockState st = level.getBlockState(pos);
                r = st.useItemOn(s, level, player, h, hit);
                if (r == InteractionResult.TRY_WITH_EMPTY_HAND && h == InteractionHand.MAIN_HAND) r = st.useWithoutItem(level, player, hit);
                if (!r.consumesAction() && r != InteractionResult.FAIL && !s.isEmpty()) r = s.useOn(new UseOnContext(player, h, hit));
            }
            System.out.println("[useon] " + h + " " + s + " on " + level.getBlockState(pos) + " -> " + r);
            if (r.consumesAction() || r == InteractionResult.FAIL) return;
        }
    }

    private static String effects(LivingEntity l) {
        StringBuilder fx = new StringBuilder();
        for (MobEffectInstance e : l.getActiveEffects())
            fx.append(fx.isEmpty() ? "" : ",").append(BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect().value()))
                    .append(' ').append(e.getAmplifier()).append(' ').append(e.getDuration()).append('t');
        return fx.toString();
    }

    private void status(ServerLevel level) {
        long t = level.getDefaultClockTime();
        String fx = effects(player);
        String weather = level.getWeatherData().isThundering() ? "thunder" : level.getWeatherData().isRaining() ? "snow" : "clear";
        System.out.println(String.format(Locale.ROOT,
                "[status] time=%d day=%d tod=%d weather=%s difficulty=%s%s mode=%s pos=%.2f,%.2f,%.2f health=%.1f food=%d frozen=%d effects=[%s] light=%d",
                t, t / 24000, t % 24000, weather, server.getDifficulty().getKey(), server.isDifficultyLocked() ? "(locked)" : "",
                player.gameMode().getName(), player.getX(), player.getY(), player.getZ(), player.getHealth(),
                player.getFoodData().getFoodLevel(), player.getTicksFrozen(), fx,
                mc.level == null ? 0 : mc.level.getBlockLight(player.blockPosition())));
    }

    private <T extends Entity> T nearest(Class<T> type, double reach) {
        T best = null;
        for (Entity e : player.level().getAllEntities())
            if (type.isInstance(e) && e != player && e.isAlive() && e.distanceToSqr(player) <= reach * reach
                    && (best == null || e.distanceToSqr(player) < best.distanceToSqr(player))) best = type.cast(e);
        return best;
    }

    private List<String> draw(Screen s) {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(s.width, s.height);
        s.extractBackground(g, mouseX, mouseY, 0f);
        s.extractRenderState(g, mouseX, mouseY, 0f);
        return g.lines();
    }

    // "text x,y #ARGB string" -> "x y string"
    private static String text(String rec) {
        String[] p = rec.split(" ", 4);
        return p[1].replace(',', ' ') + " " + (p.length > 3 ? p[3] : "");
    }

    private static String stack(ItemStack s) {
        Component name = s.get(net.minecraft.core.component.DataComponents.CUSTOM_NAME);
        return s + (s.isDamageableItem() ? " damage " + s.getDamageValue() + "/" + s.getMaxDamage() : "")
                + (name != null ? " \"" + name.getString() + "\"" : "");
    }

    private static String describe(Entity e) {
        return e + (e instanceof LivingEntity l ? " health " + l.getHealth() + (l.getActiveEffects().isEmpty() ? "" : " effects=[" + effects(l) + "]") : "")
                + (e instanceof net.minecraft.world.entity.item.ItemEntity i ? " " + stack(i.getItem()) : "");
    }
}
