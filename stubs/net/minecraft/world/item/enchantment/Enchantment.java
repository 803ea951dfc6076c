// Stand-in for Minecraft (Enchantment): not the real library.
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
