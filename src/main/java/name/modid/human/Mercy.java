package name.modid.human;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/** A beaten fighter breaks: he drops his weapon and begs; the player spares him or refuses. */
public final class Mercy {
    /** Breaks when a hit would leave him at or below this share of his health. */
    private static final float LOW = 0.3f;
    /** Refused once, he fights to the end and never begs again. */
    private static final Set<HumanEntity> REFUSED = Collections.newSetFromMap(new WeakHashMap<>());

    private Mercy() {}

    public static boolean breaksOn(HumanEntity h, float amount) {
        return h.hasDrawnWeapon() && !h.isBegging() && !h.wasSpared() && !REFUSED.contains(h)
                && h.getHealth() - amount <= h.getMaxHealth() * LOW;
    }

    public static float capDamage(HumanEntity h, float amount) {
        return Math.max(0f, Math.min(amount, h.getHealth() - 1f));
    }

    public static void breakDown(ServerLevel level, HumanEntity h) {
        ItemStack weapon = h.getItemBySlot(EquipmentSlot.MAINHAND);
        if (!weapon.isEmpty()) {
            h.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
            ItemEntity drop = new ItemEntity(level, h.getX(), h.getY() + 0.5, h.getZ(), weapon);
            drop.setPickUpDelay(20);
            level.addFreshEntity(drop);
        }
        h.getNavigation().stop();
        h.setShiftKeyDown(true); // on his knees
        HumanLog.event(h, "broke down, dropped %s", weapon);
    }

    public static void spare(ServerLevel level, HumanEntity h, ServerPlayer by) {
        h.setShiftKeyDown(false);
        h.setSpared(true);
        h.setBegging(false);
        h.setTarget(null);
        h.setDeparting(true);
    }

    public static void refuse(HumanEntity h) {
        h.setShiftKeyDown(false);
        REFUSED.add(h);
        h.setBegging(false);
    }
}
