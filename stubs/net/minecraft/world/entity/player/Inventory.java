// Stand-in for Minecraft (Inventory: 36 slots, then feet, legs, chest, head, off hand; a selected hotbar slot): not the real library.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    private static final EquipmentSlot[] EXTRA = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST,
            EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};
    private final ItemStack[] items = new ItemStack[INVENTORY_SIZE];
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private int selected;

    public Inventory(Player player) {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { if (slot >= 0 && slot < 9) selected = slot; }

    public ItemStack getEquipment(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? items[selected] : equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setEquipment(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) items[selected] = stack;
        else equipment.put(slot, stack);
    }

    public int getContainerSize() { return INVENTORY_SIZE + EXTRA.length; }

    public ItemStack getItem(int slot) {
        if (slot < 0 || slot >= getContainerSize()) return ItemStack.EMPTY;
        return slot < INVENTORY_SIZE ? items[slot] : equipment.getOrDefault(EXTRA[slot - INVENTORY_SIZE], ItemStack.EMPTY);
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < INVENTORY_SIZE) items[slot] = stack;
        else if (slot >= INVENTORY_SIZE && slot < getContainerSize()) equipment.put(EXTRA[slot - INVENTORY_SIZE], stack);
    }

    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return s;
    }

    /** Merges into matching stacks, then into free slots; shrinks the stack; true if all fit. */
    public boolean add(ItemStack stack) {
        // Minecraft tries the selected hotbar slot and the off hand before other matching stacks.
        // This stub merges in slot order over the 36 main slots only, and never into the off hand.
        if (stack.isEmpty()) return false;
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack s = items[i];
            if (!s.isEmpty() && s.isStackable() && ItemStack.isSameItemSameComponents(s, stack)) {
                int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
                if (n > 0) {
                    s.grow(n);
                    stack.shrink(n);
                }
            }
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++)
            if (items[i].isEmpty()) items[i] = stack.split(stack.getMaxStackSize());
        return stack.isEmpty();
    }
}
