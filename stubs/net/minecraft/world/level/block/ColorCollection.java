// Stand-in for Minecraft's ColorCollection (one block or item per dye colour): not the real library.
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.world.item.DyeColor;

public class ColorCollection<T> {
    private final Map<DyeColor, T> byColor = new EnumMap<>(DyeColor.class);

    public ColorCollection(Function<DyeColor, T> factory) {
        for (DyeColor c : DyeColor.values()) byColor.put(c, factory.apply(c));
    }

    public T pick(DyeColor color) { return byColor.get(color); }

    public T white() { return pick(DyeColor.WHITE); }
}
