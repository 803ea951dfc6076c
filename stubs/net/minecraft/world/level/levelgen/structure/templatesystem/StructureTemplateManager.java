// Stand-in for Minecraft's StructureTemplateManager (no structure files are read: every template is absent): not the real library.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Optional;
import net.minecraft.resources.Identifier;

public class StructureTemplateManager {
    /**
     * Always empty here; the real manager loads templates from resources and files.
     */
    public Optional<StructureTemplate> get(Identifier id) { return Optional.empty(); }
}
