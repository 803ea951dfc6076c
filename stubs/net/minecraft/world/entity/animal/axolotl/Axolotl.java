// Stand-in for Minecraft (Axolotl, with the private setVariant the mod reaches by reflection): not the real library.
package net.minecraft.world.entity.animal.axolotl;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Axolotl extends Animal {
    public Axolotl(EntityType<? extends Axolotl> type, Level level) { super(type, level); }

    private void setVariant(Variant v) {}

    public enum Variant { LUCY, WILD, GOLD, CYAN, BLUE }
}
