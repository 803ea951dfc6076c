/*
 * Exercises the offhand lantern and torch through one shared Launcher. Each test feeds console
 * lines such as "/give", "swap", "use", "tick n" and "hurt n" to l.run, then checks the returned
 * text and the offhand stack's damage value, which here counts spent fuel or burn time. Before
 * every test the player drops any raised item, every inventory slot is emptied, and the player is
 * put back in survival at one spot, time and facing, so the tests do not depend on their order.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import net.fabricmc.loader.impl.Launcher;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CarriedItemsTest {
    static Launcher l;

    @BeforeAll
    static void start(@TempDir Path dir) {
        // Started once for the class; every test reuses this server and player.
        l = Launcher.start(dir);
    }

    @BeforeEach
    void reset() {
        l.player.stopUsingItem();
        emptyInventory(l);
        // Yaw 0 faces +Z, which the lantern test uses to tell its front zombie from its back one.
        l.run("/gamemode survival", "/time set 6000", "/tp 0.5 64 0.5 0 0");
    }

    static void emptyInventory(Launcher l) {
        for (int i = 0; i < l.player.getInventory().getContainerSize(); i++) l.player.getInventory().setItem(i, ItemStack.EMPTY);
    }

    static ItemStack off() {
        return l.player.getOffhandItem();
    }

    /**
     * Each fish oil lowers the damage by 18000, from 35999 to 17999 and then to 0, never below it.
     * Two oils leave two bottles in slot 1, and a use on a full lantern keeps the last oil in the
     * main hand.
     */
    @Test
    void fishOilRefuelsOffhandLanternUntilFull() {
        l.run("/give minecraft:lantern", "swap", "tick 1");
        assertTrue(off().is(HardcoreWinter.HANDHELD_LANTERN));
        assertEquals(35999, off().getDamageValue());
        assertTrue(l.run("use").contains("handheld_lantern -> PASS"));
        assertFalse(l.player.isUsingItem());
        l.run("/give hardcore-winter:fish_oil 3", "use");
        assertEquals(17999, off().getDamageValue());
        l.run("use");
        assertEquals(0, off().getDamageValue());
        ItemStack bottles = l.player.getInventory().getItem(1);
        assertTrue(bottles.is(Items.GLASS_BOTTLE) && bottles.getCount() == 2);
        l.run("use");
        assertEquals(1, l.player.getMainHandItem().getCount());
    }

    /**
     * Burning costs one point a tick (17999 + 20 = 18019). A blocked front hit costs 40 more, a
     * hit from behind still lands, and once swapped to the main hand the lantern neither raises
     * nor blocks.
     */
    @Test
    void raisedLanternBlocksFrontHitsDrainsFuelAndStunsCone() {
        l.run("/give minecraft:lantern", "swap", "tick 1", "/give hardcore-winter:fish_oil", "use", "tick 20");
        assertEquals(18019, off().getDamageValue());
        l.run("use", "/summon minecraft:zombie 0.5 64 3.5", "/summon minecraft:zombie 0.5 64 -3.5", "tick 10");
        assertTrue(l.player.isUsingItem());
        Mob front = null, back = null;
        for (var e : l.server.overworld().getAllEntities())
            if (e instanceof Zombie m && m.distanceToSqr(l.player) < 25) {
                if (m.getZ() > 0.5) front = m;
                else back = m;
            }
        assertTrue(front.hasEffect(MobEffects.SLOWNESS));
        assertFalse(back.hasEffect(MobEffects.SLOWNESS));
        back.discard(); // both stand 3 blocks off: the hit must come from the front one
        int d = off().getDamageValue();
        String out = l.run("hurt 4");
        assertTrue(out.contains("did not hurt") && out.contains("minecraft:item.shield.block"), out);
        assertEquals(d + 40, off().getDamageValue());
        assertTrue(l.player.hurt(l.player.level().damageSources().mobAttack(back), 4));
        l.run("stopuse", "swap", "tick 20");
        assertTrue(l.run("use").contains("MAIN_HAND 1 hardcore-winter:handheld_lantern -> PASS"));
        out = l.run("hurt 4");
        assertFalse(out.contains("did not hurt"), out);
    }

    /**
     * The offhand torch relights from a torch in the main hand when it burns out and is gone when
     * none is left. A handheld torch swapped back out ends as a stick.
     */
    @Test
    void offhandTorchBurnsOutAndRelightsFromInventory() {
        l.run("/give minecraft:torch 2", "swap", "tick 1");
        assertTrue(off().is(HardcoreWinter.HANDHELD_TORCH));
        assertEquals(1, off().getDamageValue());
        assertEquals(1, l.player.getMainHandItem().getCount());
        off().setDamageValue(HardcoreWinter.TORCH_BURN_TICKS - 2);
        l.run("tick 1");
        assertTrue(HardcoreWinter.isHoldingLitHandheldTorch(l.player));
        l.run("tick 1");
        assertTrue(off().is(HardcoreWinter.HANDHELD_TORCH) && off().getDamageValue() == 0);
        assertTrue(l.player.getMainHandItem().isEmpty());
        off().setDamageValue(HardcoreWinter.TORCH_BURN_TICKS - 2);
        l.run("tick 2");
        assertTrue(off().isEmpty());
        l.run("/give minecraft:torch", "swap", "tick 1", "swap", "tick 1");
        assertTrue(l.player.getMainHandItem().is(Items.STICK));
    }
}
