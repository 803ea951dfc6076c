// Stand-in for Minecraft (Spider): not the real library.
package net.minecraft.world.entity.monster.spider;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

public class Spider extends Zombie {
    public Spider(EntityType<? extends Spider> type, Level level) { super(type, level); }
}
