// Stand-in for Minecraft (CreativeModeTab; only its keys are used): not the real library.
package net.minecraft.world.item;

public class CreativeModeTab {
}
