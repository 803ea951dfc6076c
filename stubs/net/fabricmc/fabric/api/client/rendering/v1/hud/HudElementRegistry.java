// Stand-in for Fabric API (HudElementRegistry: elements kept in order): not the real library.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {}

    public static void addLast(Identifier id, HudElement element) {
        ELEMENTS.remove(id);
        ELEMENTS.put(id, element);
    }

    /** Draws every element in order, as the HUD would (the launcher's hud verb). */
    public static void extractAll(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        for (HudElement e : ELEMENTS.values()) e.extractRenderState(graphics, delta);
    }
}
