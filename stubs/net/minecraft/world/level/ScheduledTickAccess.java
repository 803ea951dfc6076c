// Stand-in for Minecraft's ScheduledTickAccess (a level's scheduled block ticks; none are scheduled here): not the real library.
package net.minecraft.world.level;

public interface ScheduledTickAccess {
}
