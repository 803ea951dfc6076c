// Stand-in for Minecraft (DataComponentType): not the real library.
package net.minecraft.core.component;

public final class DataComponentType<T> {
    private final String id;

    public DataComponentType(String id) { this.id = id; }

    @Override
    public String toString() { return "minecraft:" + id; }
}
