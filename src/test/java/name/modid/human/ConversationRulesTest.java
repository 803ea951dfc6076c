/*
 * Tests the stranger conversation rules: the intent classifier, typed lines, question odds, bandit
 * lies, begging, forced entry and a fed refugee's payback. meet() builds a stone hut, spawns a
 * stranger at its door, starts a Conversation and swaps its rng for RIG. That makes every roll
 * depend on RIG.v, which tests set before each ask. The static h and c are replaced on each meet,
 * so every test calls meet() before touching them.
 */
package name.modid.human;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Random;
import name.modid.HardcoreWinter;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConversationRulesTest {
    static Launcher l;
    static HumanEntity h;
    static Conversation c;

    // His dice, fixed: nextInt(b) = min(v, b-1), no skipped replies, no typos.
    static final class Rig extends Random {
        int v;
        /**
         * For example, with v = 91, nextInt(100) returns 91 and nextInt(50) returns 49.
         */
        @Override public int nextInt(int b) { return Math.min(v, b - 1); }
        @Override public float nextFloat() { return .5f; }
    }
    static final Rig RIG = new Rig();

    @BeforeAll
    static void start(@TempDir Path dir) {
        l = Launcher.start(dir);
    }

    @AfterAll
    static void stop() {
        // Strangers are cleared so none outlive the class.
        l.run("/hcw npc clear");
    }

    // A stone hut (door 5 64 2, outside to the north, fire inside), the player inside; a fresh stranger on the step.
    static Conversation meet(Launcher l, HumanRole role, String door) throws Exception {
        // Hut walls run 2..8, with air inside 3..7 and a cleared strip to the north; the door at
        // 5,64,2 faces south, and the player stands inside at 5,64,4.
        l.run("/gamemode creative", "/hcw npc clear", "/time set 1000",
                "/fill 2 64 2 8 67 8 stone", "/fill 3 64 3 7 66 7 air", "/fill 3 64 -6 7 65 1 air", "/setblock 6 64 6 campfire[lit=true]",
                "/setblock 5 64 2 " + door + "[half=lower,facing=south]",
                "/setblock 5 65 2 " + door + "[half=upper,facing=south]", "/tp 5 64 4");
        // Loose items are removed so near() later counts only new drops.
        for (Entity e : l.player.level().getAllEntities()) if (e instanceof ItemEntity) e.discard();
        h = HardcoreWinter.spawnStranger(l.player, role);
        while (h.presentsAsTrader() && role == HumanRole.BANDIT) h.setRole(role);
        // He is placed just outside the door, at z 1.5.
        h.snapTo(5.5, 64, 1.5, 0, 0);
        Conversation talk = Encounters.begin(h, HumanIdentity.roll(h.getRandom()));
        var f = Conversation.class.getDeclaredField("rng");
        f.setAccessible(true);
        f.set(talk, RIG);
        // With v = 0 every roll is as low as it can be.
        RIG.v = 0;
        return talk;
    }

    static String say(String line, int ticks) {
        l.run(line);
        return l.run("tick " + ticks).toLowerCase();
    }

    static void ask(int id) {
        Encounters.onAsk(l.server, l.player, h.getId(), id);
    }

    static String rows() {
        return Questions.options(c).stream().map(o -> o.id() + ":" + o.percent()).toList().toString();
    }

    @Test
    void classifier() {
        // A plain misspelling is DEFLECT by default, while nonsense falls to DEFLECT too.
        String[][] cases = {{"Where r u from?", "ORIGIN"}, {"whre are you form?", "DEFLECT"},
                {"what is that?", "QUESTION"}, {"asdf", "DEFLECT"}};
        for (String[] t : cases) assertEquals(t[1], Intent.score(t[0]).best().name(), t[0]);
        // Passing 2 lets the misspelling reach ORIGIN.
        assertEquals(Intent.ORIGIN, Intent.score("whre are you form?", 2).best());
        assertEquals(Intent.INSULT, Intent.score("where are you from, idiot").flavor());
    }

    @Test
    void typedLinesGetTheirReplyAndATypoIsRetriedOnRepeat() throws Exception {
        c = meet(l, HumanRole.REFUGEE, "oak_door");
        assertTrue(say("who are you", 110).contains("> " + c.identity().name().toLowerCase() + "\n"));
        assertTrue(c.hasLearned(1));
        // The first typo gets "what" and nothing is learned; asked again, the same line gets its
        // real answer.
        assertTrue(say("whre are you form?", 110).contains("> what\n"));
        assertFalse(c.hasLearned(2));
        assertTrue(say("whre are you form?", 200).contains("theres nothing there now"));
        assertTrue(c.hasLearned(2));
        // A roll of 99 on "are you hurt" brings the evasive reply and nothing is learned.
        RIG.v = 99;
        assertTrue(say("are you hurt", 200).contains("its not important"));
        assertFalse(c.hasLearned(4));
    }

    @Test
    void theOddsShownAreTheOddsRolledAndAnAnsweredQuestionLeavesTheMenu() throws Exception {
        c = meet(l, HumanRole.REFUGEE, "oak_door");
        // Options 100 and 101 always show 100%; questions 1 and 2 show 92%.
        assertEquals("[100:100, 101:100, 1:92, 2:92]", rows());
        // A roll of 91 is below 92, so question 1 succeeds and drops off the menu while 3 appears.
        RIG.v = 91;
        ask(1);
        assertTrue(c.hasLearned(1));
        assertEquals("[100:100, 101:100, 2:92, 3:92]", rows());
        // A roll of 92 misses 92%, so question 2 stays, and the odds for 2 and 3 drop to 90.
        RIG.v = 92;
        ask(2);
        assertFalse(c.hasLearned(2));
        assertEquals("[100:100, 101:100, 2:90, 3:90]", rows());
    }

    @Test
    void aLyingBanditContradictsHimselfAndOpens102() throws Exception {
        for (HumanRole r : new HumanRole[]{HumanRole.REFUGEE, HumanRole.BANDIT}) {
            c = meet(l, r, "oak_door");
            // Asking question 5 twice gives a bandit the chance to contradict himself; the menu
            // stays at four rows either way.
            ask(5);
            ask(5);
            assertEquals(r == HumanRole.BANDIT, c.hasContradicted());
            assertEquals(r == HumanRole.BANDIT, rows().contains("102:100"));
            assertEquals(4, Questions.options(c).size());
        }
    }

    @Test
    void aBeatenBanditBegsThenIsSparedOrFightsOn() throws Exception {
        for (int pick : new int[]{110, 111}) {
            c = meet(l, HumanRole.BANDIT, "oak_door");
            Reveal.provoke(l.player.level(), h, l.player);
            var hit = l.player.level().damageSources().playerAttack(l.player);
            // A 10-point hit alone does not make him beg.
            h.hurtServer(l.player.level(), hit, 10);
            assertFalse(h.isBegging());
            h.hurtServer(l.player.level(), hit, pick == 110 ? 50 : 5);
            // The second hit, 50 or 5 points, leaves him begging, alive and disarmed, with only
            // the spare and fight options offered.
            assertTrue(h.isBegging() && h.isAlive() && h.getMainHandItem().isEmpty());
            assertEquals("[110:100, 111:100]", rows());
            ask(pick);
            assertFalse(h.isBegging());
            // Only 110 spares him and sends him away.
            assertEquals(pick == 110, h.wasSpared() && h.isDeparting());
            if (pick == 111) {
                assertSame(l.player, h.getTarget());
                h.hurtServer(l.player.level(), hit, 1);
                // Fighting on, a further hit does not start the begging again.
                assertFalse(h.isBegging());
            }
        }
    }

    @Test
    void outOfPatienceABanditBreaksAWoodenDoorNotAnIronOne() throws Exception {
        for (String door : new String[]{"oak_door", "iron_door"}) {
            c = meet(l, HumanRole.BANDIT, door);
            // Three "go away" answers use up his patience.
            for (int i = 0; i < 3; i++) ask(101);
            assertTrue(h.isForcingEntry());
            // 205 ticks give him time to break through; the door's lower half is then read back.
            String block = l.run("tick 205") + l.run("block 5 64 2");
            assertTrue(block.contains(door.equals("oak_door") ? "minecraft:air" : "iron_door[facing=south,half=lower"));
            assertEquals(door.equals("oak_door"), h.brokeIn() && !h.isDeparting());
        }
    }

    /**
     * Counts every inventory stack plus dropped items within 3 blocks (squared distance below 9).
     */
    static int near() {
        int n = 0;
        for (int i = 0; i < l.player.getInventory().getContainerSize(); i++) n += l.player.getInventory().getItem(i).getCount();
        for (Entity e : l.player.level().getAllEntities()) if (e instanceof ItemEntity i && e.distanceToSqr(l.player) < 9) n += i.getItem().getCount();
        return n;
    }

    @Test
    void aFedRefugeeLeavingPaysBackAtThePlayersFeet() throws Exception {
        c = meet(l, HumanRole.REFUGEE, "oak_door");
        l.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BREAD));
        l.run("interact");
        assertTrue(h.wasFed());
        int before = near();
        for (int i = 0; i < 3; i++) ask(101);
        // Fed, he leaves instead of forcing the door.
        assertFalse(h.isForcingEntry());
        l.run("tick 80");
        // After 80 ticks his payback has raised the count around the player.
        assertTrue(near() > before);
        assertTrue(h.isDeparting());
    }
}
