// Stand-in for Minecraft (Axolotl, with the private setVariant the mod reaches by reflection): not the real library.
package net.minecraft.world.entity.animal.axolotl;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Axolotl extends Animal {
    private Variant variant = Variant.LUCY;

    public Axolotl(EntityType<? extends Axolotl> type, Level level) { super(type, level); }

    public Variant getVariant() { return variant; }

    private void setVariant(Variant v) { variant = v; }

    public enum Variant { LUCY, WILD, GOLD, CYAN, BLUE }
}
