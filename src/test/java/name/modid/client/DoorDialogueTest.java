/*
 * Tests the client door dialogue by building a small stone hut with an oak door in its north wall
 * and spawning a trader outside. knock() waits until his knock opens a DialogueScreen and returns
 * his client-side entity. The tests then read the screen through the "screen" command and click
 * rows found with row(). They also check the transcript kept by DoorDialogue, the departure
 * countdown driven by WatchPayload, and the light a held lantern casts in the client world.
 */
package name.modid.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import name.modid.HardcoreWinter;
import name.modid.human.HumanEntity;
import name.modid.human.WatchPayload;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DoorDialogueTest {
    static Launcher l;
    static final Minecraft mc = Minecraft.getInstance();

    @BeforeAll
    static void start(@TempDir Path dir) {
        l = Launcher.start(dir);
        // Stone shell 0..4 on x and z, air inside 1..3, roof at y=67, and the door at 2,64,0
        // facing north.
        l.run("/time set 6000", "/fill 0 64 0 4 66 4 stone", "/fill 1 64 1 3 66 3 air",
                "/fill 0 67 0 4 67 4 stone", "/setblock 2 64 0 oak_door[half=lower,facing=north]",
                "/setblock 2 65 0 oak_door[half=upper,facing=north]");
    }

    // A fresh stranger at the hut's door; returns him once his knock has opened the dialogue (past the click guard).
    static HumanEntity knock() throws InterruptedException {
        l.run("/gamemode creative", "/hcw npc clear", "/tp 2.5 64 2.5");
        // Any screen left by another test is closed so the wait below sees a newly opened
        // dialogue.
        mc.setScreen(null);
        assertTrue(l.run("/hcw npc spawn trader").contains("spawned"));
        for (int i = 0; i < 400 && !(mc.screen instanceof DialogueScreen); i++) l.run("tick");
        assertInstanceOf(DialogueScreen.class, mc.screen);
        // The guard is passed by waiting real time, not ticks.
        Thread.sleep(450);
        return (HumanEntity) mc.level.getEntity(DoorDialogue.speakerId());
    }

    static String row(String text) {
        // Fields 1 and 2 of the screen line that ends with the text are returned as the position
        // handed to "click".
        String[] p = l.run("screen").lines().filter(s -> s.endsWith(" " + text)).findFirst().orElseThrow().split(" ");
        return p[1] + " " + p[2];
    }

    static String name(HumanEntity h) {
        return h.getCustomName().getString();
    }

    @Test
    void knockOpensDialogueAndStepBackHoldsTillHeSpeaks() throws Exception {
        HumanEntity h = knock();
        // Waits up to 200 ticks for his first line.
        for (int i = 0; i < 200 && DoorDialogue.transcript().isEmpty(); i++) l.run("tick");
        String s = l.run("screen");
        assertTrue(s.lines().anyMatch(x -> x.endsWith(" " + name(h))), s);
        assertTrue(s.contains(DoorDialogue.observation()) && !DoorDialogue.observation().isEmpty(), s);
        assertTrue(s.contains(" come in") && s.contains(" go away") && s.contains("%"), s);
        assertTrue(s.contains(" <" + name(h) + "> "), s);
        l.run("esc");
        // After esc, a client tick must not reopen the dialogue on its own.
        DoorDialogue.clientTick(mc);
        assertNull(mc.screen);
        // A chat line from him reopens the dialogue on the next client tick.
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(Component.literal("<" + name(h) + "> hm"), false);
        DoorDialogue.clientTick(mc);
        assertInstanceOf(DialogueScreen.class, mc.screen);
    }

    @Test
    void clickAsksServerAnswerJoinsTranscriptAndComeInLetsHimIn() throws Exception {
        HumanEntity h = knock();
        String q = DoorDialogue.options().get(2).text();
        assertTrue(l.run("click " + row(q) + " 0").contains("[chat] <Player> " + q)); // a left click; "come in" below is a right one
        // Waits for his reply to become the last transcript line; the question must sit just
        // before it.
        for (int i = 0; i < 300 && !DoorDialogue.transcript().getLast().startsWith("<" + name(h) + ">"); i++) l.run("tick");
        var t = DoorDialogue.transcript();
        assertEquals("<Player> " + q, t.get(t.size() - 2), "" + t);
        assertTrue(l.run("screen").contains(t.getLast()));
        assertTrue(l.run("click " + row("come in")).contains("<Player> come in"));
        assertNull(mc.screen);
        l.run("tick 200");
        assertNull(mc.screen);
        // The hut's inside lies at z 1..3, behind the door at z=0, so z > 1 shows he came in.
        assertTrue(h.getZ() > 1, "" + h);
    }

    @Test
    void departureCountsDownAndClosesAtZeroOrWhenHeIsGone() throws Exception {
        HumanEntity h = knock();
        // 40 ticks is two seconds, so the countdown shows 2s, then 1s, then closes at zero.
        ServerPlayNetworking.send(l.player, new WatchPayload(h.getId(), 40));
        mc.runTasks();
        assertInstanceOf(DepartureScreen.class, mc.screen);
        assertTrue(l.run("screen").contains(" 2s"));
        l.run("tick 20");
        assertTrue(l.run("screen").contains(" 1s"));
        l.run("tick 20");
        assertNull(mc.screen);
        l.run("tick 5");
        assertNull(mc.screen);
        ServerPlayNetworking.send(l.player, new WatchPayload(h.getId(), 100));
        mc.runTasks();
        // With a longer countdown running, removing him closes the screen on the next tick.
        h.discard();
        l.run("tick");
        assertNull(mc.screen);
    }

    @Test
    void heldLitLanternLightsClientWorldFollowsAndGoesOutWithFuel() {
        l.run("/gamemode survival", "/time set 6000", "/tp 40.5 64 40.5");
        mc.setScreen(null);
        ItemStack lantern = new ItemStack(HardcoreWinter.HANDHELD_LANTERN);
        // Set close to empty so the light is out by the end of the ten extra ticks below.
        lantern.setDamageValue(35989);
        l.player.setItemInHand(InteractionHand.OFF_HAND, lantern);
        BlockPos a = new BlockPos(40, 64, 40), b = new BlockPos(70, 64, 40);
        l.run("tick");
        assertEquals(15, mc.level.getBlockLight(a));
        // The server block is still air, so the light exists only in the client world.
        assertTrue(l.player.level().getBlockState(a).isAir());
        l.run("/tp 70.5 64 40.5");
        l.run("tick");
        assertEquals(15, mc.level.getBlockLight(b));
        assertEquals(0, mc.level.getBlockLight(a));
        l.run("tick 10");
        assertEquals(0, mc.level.getBlockLight(b));
    }
}
