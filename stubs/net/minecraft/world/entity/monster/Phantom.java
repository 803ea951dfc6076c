// Stand-in for Minecraft (Phantom; walks and bites here, no flight): not the real library.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Phantom extends Zombie {
    public Phantom(EntityType<? extends Phantom> type, Level level) { super(type, level); }
}
