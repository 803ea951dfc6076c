// Stand-in for Minecraft's StructurePlaceSettings: not the real library.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    public StructurePlaceSettings() {}
}
