/*
 * Runs the stranger feature end to end on one launched game that every test shares. A stone hut
 * with a single north door is built once before the tests. Each test clears strangers, spawns one
 * with /hcw npc commands, advances ticks and reads chat, sound, tab-list and entity lines from the
 * text that Launcher.run returns. A test that changes the hut rebuilds it, so later tests find the
 * same door. EncounterDirectorTest reuses the static helpers hut and human.
 */
package name.modid.human;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.Launcher;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StrangerArrivalTest {
    // A stone hut around the player (0, 64, 0), its one door in the north wall, the step at (0, 64, -4) under open sky.
    static final String[] HUT = {"/gamemode creative", "/fill -3 64 -3 3 68 3 stone", "/fill -2 64 -2 2 67 2 air",
            "/setblock 0 64 -3 oak_door[half=lower,facing=north]", "/setblock 0 65 -3 oak_door[half=upper,facing=north]"};
    static Launcher l;

    static void hut(Launcher l) {
        // Hollowing leaves the inside from -2 to 2 on x and z, and the door sits in the wall at z
        // = -3, so its step at (0, 64, -4) lies outside.
        l.run(HUT);
    }

    static HumanEntity human(Launcher l) {
        // Gives null when there is no stranger. With more than one, the one returned depends on
        // entity iteration order, which is why each spawn is preceded by a clear.
        return (HumanEntity) l.server.overworld().getAllEntities().stream()
                .filter(e -> e instanceof HumanEntity).findFirst().orElse(null);
    }

    @BeforeAll
    static void start(@TempDir Path dir) {
        // The static @TempDir holds one world for the whole class.
        l = Launcher.start(dir);
        hut(l);
    }

    @AfterAll
    static void stop() {
        l.stop();
    }

    // A trader at the door who has said his opening lines.
    static HumanEntity trader() {
        l.run("/gamemode creative");
        l.run("/hcw npc clear");
        l.run("/hcw npc spawn trader");
        // 250 ticks covers his walk to the door, which spawnsOutsideAUsableDoorOrSaysWhyNot sees
        // take at most 200, plus his opening lines.
        l.run("tick 250");
        return human(l);
    }

    static void ask(HumanEntity h, int id) {
        // The stub hands this straight to the integrated server's first player, so its effect
        // shows on the next tick.
        ClientPlayNetworking.send(new AskPayload(h.getId(), id));
    }

    @Test
    void spawnsOutsideAUsableDoorOrSaysWhyNot() {
        l.run("/hcw npc clear");
        l.run("/setblock 0 64 -4 stone");
        String blocked = l.run("/hcw npc spawn trader");
        l.run("/setblock 0 64 -4 air");
        // Removing only the lower half is enough for the spawn command to report no door at all.
        l.run("/setblock 0 64 -3 air");
        String none = l.run("/hcw npc spawn");
        // The hut is rebuilt before the asserts so that a failure cannot leave the shared hut
        // broken for later tests.
        hut(l);
        assertTrue(blocked.contains("[failure] No usable door nearby")
                && blocked.contains("Door at 0, 64, -3: no side is open to the sky"), blocked);
        assertTrue(none.contains("No door within 16 blocks."), none);
        assertNull(human(l));

        String out = l.run("/hcw npc spawn trader");
        HumanEntity h = human(l);
        String name = h.getCustomName().getString();
        assertTrue(out.contains("[chat] " + name + " joined the game") && out.contains("(TRADER, skin "), out);
        assertTrue(l.player.connection.tabList.containsValue(name));
        // A squared distance above 36 means he is more than 6 blocks from the door's centre (0.5,
        // 64, -3.5), so he spawns away and must walk up.
        assertTrue(h.distanceToSqr(0.5, 64, -3.5) > 36 && !h.isAtDoor());
        String knock = l.run("tick 200");
        assertTrue(h.isAtDoor() && knock.contains("[sound] hardcore-winter:entity.human.knock"), knock);
        assertTrue(l.run("screen").contains(name));
    }

    @Test
    void typedChatGetsAReplyAfterHisTypingDelay() {
        String said = "[chat] <" + trader().getCustomName().getString() + "> ";
        l.run("come in");
        // There is no reply within 60 ticks but there is one within 310, so his typing delay falls
        // between those two.
        assertFalse(l.run("tick 60").contains(said));
        assertTrue(l.run("tick 250").contains(said));
    }

    @Test
    void picksReachHisConversationAndGoAwayGetsHisRefusalReply() {
        HumanEntity h = trader();
        // One past his id belongs to no stranger, because trader() leaves only him, so this pick
        // must be ignored.
        ClientPlayNetworking.send(new AskPayload(h.getId() + 1, 101));
        assertFalse(l.run("tick 1").contains("go away"));
        ask(h, 101);
        assertTrue(l.run("tick 1").contains("[chat] <Player> go away"));
        String reply = l.run("tick 300").toLowerCase();
        // "ur loss", "shame" or "suit urself": his typing may spell out, capitalize or swap letters, never the first
        assertTrue(reply.matches("(?s).*<" + h.getCustomName().getString().toLowerCase() + "> [uys].*"), reply);
    }

    @Test
    void aFinishedStrangerIsGoneFromEntitiesAndTabList() {
        HumanEntity h = trader();
        String name = h.getCustomName().getString();
        // The test expects three refusals, one tick apart, to end his visit.
        for (int i = 0; i < 3; i++) {
            ask(h, 101);
            l.run("tick 1");
        }
        StringBuilder out = new StringBuilder();
        // Polls in 50-tick steps, up to 800 ticks, and stops once he is removed. All output is
        // kept so the leave line is found whichever step printed it.
        for (int i = 0; i < 16 && !h.isRemoved(); i++) out.append(l.run("tick 50"));
        assertTrue(h.isRemoved() && out.toString().contains("[chat] " + name + " left the game"), out.toString());
        assertFalse(l.run("entities").contains(name));
        assertFalse(l.player.connection.tabList.containsValue(name));
    }
}
