package name.modid.human;

import static name.modid.human.ConversationRulesTest.meet;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StrangerGoalsTest {
    static Launcher l;

    @BeforeAll
    static void start(@TempDir Path dir) {
        l = Launcher.start(dir);
    }

    @AfterAll
    static void stop() {
        l.run("/hcw npc clear");
    }

    @Test
    void letInHeSitsByTheFireAtFirstLightAsksOutAndWalksOut() throws Exception {
        meet(l, HumanRole.REFUGEE, "oak_door");
        HumanEntity h = ConversationRulesTest.h;
        // Using the door opens it; using it again after he is in closes it behind him.
        l.run("useon 5 64 2");
        l.run("tick 80");
        assertTrue(h.hasEnteredHouse());
        l.run("useon 5 64 2");
        l.run("tick 100");
        // Within two blocks of the campfire at 6 64 6, and sheltered there, unlike the step at 5
        // 64 1.
        assertTrue(h.blockPosition().distManhattan(new BlockPos(6, 64, 6)) <= 2, h.toString());
        assertTrue(InsideGoal.isSheltered(l.player.level(), h.blockPosition()));
        assertFalse(InsideGoal.isSheltered(l.player.level(), new BlockPos(5, 64, 1)));
        assertFalse(h.isLeaving());
        l.run("/time add 23500"); // past dawn at once, as a bed skips it
        assertTrue(l.run("tick 100").contains("get the door"));
        assertTrue(h.isLeaving() && h.getZ() > 2);
        // Opening the door lets him out north of it, where z is below 2.
        l.run("useon 5 64 2");
        l.run("tick 60");
        assertTrue(h.isDeparting() && h.getZ() < 2, h.toString());
        l.run("tick 200");
        assertTrue(h.isRemoved(), h.toString()); // well clear of the door, not waiting out the timeout
    }

    @Test
    void hitUnarmedHeFleesSaysSoAndIsGone() throws Exception {
        Conversation c = meet(l, HumanRole.REFUGEE, "oak_door");
        HumanEntity h = ConversationRulesTest.h;
        // An empty hand makes the hit unarmed.
        l.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        l.run("attack");
        assertTrue(h.isFleeing() && h.getAttacker() == l.player);
        String out = l.run("tick 600");
        assertTrue(out.contains("[chat] <" + c.identity().name() + "> "), out); // his typing varies the words
        assertTrue(h.isRemoved() && h.distanceToSqr(l.player) > 20 * 20);
    }

    @Test
    void aBanditProvokedOutsideDrawsLaughsAndStrikes() throws Exception {
        meet(l, HumanRole.BANDIT, "oak_door");
        HumanEntity h = ConversationRulesTest.h;
        l.run("interact");
        assertTrue(h.hasDrawnWeapon() && !h.hasEnteredHouse());
        assertTrue(l.run("tick 30").contains("entity.human.laugh"));
        assertSame(l.player, h.getTarget());
    }

    @Test
    void beggingHoldsHimWhereHeKnelt() throws Exception {
        meet(l, HumanRole.BANDIT, "oak_door");
        HumanEntity h = ConversationRulesTest.h;
        // Moved out beyond the step, so the z check shows whether he stays put.
        h.snapTo(5.5, 64, -5.5, 0, 0);
        Reveal.provoke(l.player.level(), h, l.player);
        h.hurtServer(l.player.level(), l.player.level().damageSources().playerAttack(l.player), 50);
        assertTrue(h.isBegging());
        l.run("tick 100");
        // After 100 ticks he still begs, targets no one and has moved less than 0.1 in z.
        assertTrue(h.isBegging() && h.getTarget() == null);
        assertEquals(-5.5, h.getZ(), 0.1);
    }
}
