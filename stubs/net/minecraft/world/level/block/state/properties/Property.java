// Stand-in for Minecraft's Property (a named block state property with a finite value list): not the real library.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
    }

    public String getName() { return name; }

    public abstract List<T> getPossibleValues();

    public String getName(T value) { return String.valueOf(value).toLowerCase(java.util.Locale.ROOT); }

    public Optional<T> getValue(String text) {
        for (T v : getPossibleValues()) if (getName(v).equals(text)) return Optional.of(v);
        return Optional.empty();
    }

    public int indexOf(T value) { return getPossibleValues().indexOf(value); }

    @Override
    public String toString() { return name; }
}
